/*
 * Hosts the home screen. On creation it adds the main fragment and, until the user opts out, a
 * tutorial fragment. It also starts encrypting two bundled mp4 videos on background threads, makes
 * sure a .nomedia file exists in the granted storage tree, and refreshes the scrap folders. Back
 * presses are routed by the name of the top back-stack entry. Tab state is then restored through
 * handleBackNavigation using the inherited currentTab and previousTab fields. With an empty back
 * stack, a second press within two seconds exits the process. The context field must be set before
 * encryptMp4Files runs, because that method and the exit path read it.
 */
package com.fenmezo.nurinori.pdm.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.ContentsCacheFileManager;
import com.fenmezo.nurinori.pdm.model.CryptoThread;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MyScrapDBManager;
import com.fenmezo.nurinori.pdm.service.restarter.RestarterBroadcastReceiver;
import com.fenmezo.nurinori.pdm.ui.fragment.MainFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.TutorialFragment;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;
import com.fenmezo.nurinori.pdm.utils.FileUtils;
import com.fenmezo.nurinori.pdm.utils.FragmentUtils;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;
import com.fenmezo.nurinori.pdm2.ui.MyClassFragment;

import java.io.File;

public class HomeActivity extends BaseActivity {

    private String logTag = "HomeActivity";
    private TutorialFragment tutorialFragment;
    /**
     * Set on the first back press while the back stack is empty and cleared again 2000 ms later.
     * While it is true, the next back press finishes the activity and ends the process.
     */
    public boolean backPressedOnce = false;
    private Context context;

    /**
     * Created when the activity is constructed, so getMainFragment and the reload calls in
     * onBackPressed can reach it even before initFragmentContent adds it.
     */
    private MainFragment mainFragment = new MainFragment();
    /**
     * Makes onResume schedule the restarter job only once per activity instance, not on every
     * return to the foreground.
     */
    private boolean firstResume = true;

    /**
     * The two video paths are written in encryptMp4Files before the threads start, because the
     * handlers read them later to delete the plain source files.
     */
    private String attentionVideoPath, praiseVideoPath, mp4Dir;
    private DocumentFile mp4DirDocument, mp4RootDocument;
    CryptoThread attentionCryptoThread;
    CryptoThread praiseCryptoThread;

    /**
     * Reads the storage tree URI saved in preferences and resolves it; any exception from
     * fromTreeUri leaves documentDirectory null and nothing happens. It creates .nomedia inside
     * the PDM subfolder only when that file is missing. NOMEDIA_UPDATE is set only on that branch,
     * so if the file already exists the flag stays false and onCreate repeats this check on the
     * next launch.
     */
    private void createNoMediaFile() {
        String uriString = PreferenceUtils.getString2(this, "PREFERENCE_ROOT_ACCEPT_URI", "");
        Log.d("CopyAssets", "pathSave :" + uriString);

        if (uriString != null) {
            Uri uri = Uri.parse(uriString);
            DocumentFile documentDirectory = null;
            try {
                documentDirectory = DocumentFile.fromTreeUri(this, uri);
            } catch (Exception e) {
                // Do nothing.
            }

            if (documentDirectory != null) {
                DocumentFile pdmDir = documentDirectory.findFile("PDM");
                if (pdmDir != null) {
                    DocumentFile file = pdmDir.findFile(".nomedia");
                    if(file == null) {
                        pdmDir.createFile("PDM", ".nomedia");
                        // The flag is stored right after createFile without checking what the call
                        // returned.
                        PreferenceUtils.putBoolean(getApplicationContext(), "NOMEDIA_UPDATE", true);
                    }
                }
            }
        }
    }

    /**
     * Skips all work when the encrypted attention output already exists with a non-zero length;
     * only that one file is checked, not the praise output. The relative folder is taken from the
     * stored root URI. For example, the path "/document/primary:PDM/mp4" has "PDM" at index 18, so
     * substring(22) gives "mp4" and the checked file becomes the PDM directory + "/mp4/주의집중.with".
     */
    private void encryptMp4Files() {
        Log.e(logTag, "cryptoFile: start");

        String mp4RootPath = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_MP4_ROOT_URI").getUri().getPath();
        if (mp4RootPath.contains("document")) {
            mp4RootPath = mp4RootPath.substring(mp4RootPath.indexOf("PDM") + 4);
        }

        String checkFile = FileUtils.getPdmDirectory(context) + File.separator + mp4RootPath + File.separator + "주의집중.with";
        File file = new File(checkFile);
        if (file.exists() && file.length() > 0) {
            return;
        }

        // The plain source videos are expected in the "mp4" folder under the app-specific external
        // files directory. When either video is missing, both threads are skipped.
        File mp4Dir = new File(getExternalFilesDir(null), "mp4");
        attentionVideoPath = new File(mp4Dir, "주의집중.mp4").getAbsolutePath();
        praiseVideoPath = new File(mp4Dir, "칭찬해요.mp4").getAbsolutePath();

        // 파일 존재 여부 확인
        File mp4File1 = new File(attentionVideoPath);
        File mp4File2 = new File(praiseVideoPath);

        if (mp4File1.exists() && mp4File2.exists()) {
            String inputFileName1 = mp4File1.getName();
            // The regex removes everything from the first dot to the end, so "주의집중.mp4" becomes
            // "주의집중.with". This matches the name of the file checked above.
            String outputFileName1 = mp4File1.getName().replaceAll("\\..*$", ".with");

            Log.e(logTag, "cryptoSourceFie inputFileName1 : " + inputFileName1);
            Log.e(logTag, "cryptoSourceFie outputFileName1 : " + outputFileName1);

            String inputFileName2 = mp4File2.getName();
            String outputFileName2 = mp4File2.getName().replaceAll("\\..*$", ".with");

            Log.e(logTag, "cryptoSourceFie inputFileName2 : " + inputFileName2);
            Log.e(logTag, "cryptoSourceFie outputFileName2 : " + outputFileName2);

            this.mp4Dir = mp4Dir.getAbsolutePath();

            // The source folder is wrapped as a file-backed DocumentFile, and the destination is
            // the tree root stored under PREFERENCE_MP4_ROOT_URI.
            this.mp4DirDocument = DocumentFile.fromFile(new File(this.mp4Dir));
            this.mp4RootDocument = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_MP4_ROOT_URI");

            // Each video gets its own thread and its own handler. The two run at the same time and
            // report back separately.
            attentionCryptoThread = new CryptoThread(context, this.mp4DirDocument, inputFileName1, this.mp4RootDocument, outputFileName1, "vleldpadnlem", 2, true, true, attentionHandler);
            praiseCryptoThread = new CryptoThread(context, this.mp4DirDocument, inputFileName2, this.mp4RootDocument, outputFileName2, "vleldpadnlem", 2, true, true, praiseHandler);

            attentionCryptoThread.start();
            praiseCryptoThread.start();

        } else {
            Log.e(logTag, "cryptoFile: mp4 files not found, skipping encryption");
        }
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so
     * messages are handled on that thread's looper. A what of 0 counts as success and deletes the
     * plain attention video. Any other value leaves the source file in place.
     */
    private Handler attentionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                String cryptoResult = (String) msg.obj;

                Log.e(logTag, "cryptoResult : success : " + cryptoResult);

                File attentionVideoFile = new File(attentionVideoPath);
                if (attentionVideoFile.exists()) {
                    attentionVideoFile.delete();
                }

            }
        }
    };

    /**
     * Works the same way as attentionHandler but for the praise video. Its deletion does not
     * depend on how the attention thread ended.
     */
    private Handler praiseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                String cryptoResult = (String) msg.obj;

                Log.e(logTag, "cryptoResult : success : " + cryptoResult);

                File praiseVideoFile = new File(praiseVideoPath);
                if (praiseVideoFile.exists()) {
                    praiseVideoFile.delete();
                }

            }
        }
    };


    /**
     * Adds the main fragment to fl_home under the tag FRAGMENT_MAIN without a back-stack entry.
     * Popping the whole back stack therefore still leaves it on screen. It is called only on a
     * fresh start, because on recreation the fragment manager restores the existing instance.
     */
    private void initFragmentContent() {
        Log.d(logTag, "initFragmentContent");

        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fl_home, mainFragment, "FRAGMENT_MAIN");

        ft.commit();

    }

    //DB 갱신 처리
    private void updateScrapDb() {
        // Expects a stored user record, since its token and address are read directly to pick the
        // scrap manager whose folders get touched.
        User user = DBHelper.getInstance().findUser();
        Log.d(logTag, "USER :" + user.getToken() + ":" + user.getAddress());
        MyScrapDBManager.getInstance(user.getToken(), user.getAddress()).touchFolders();
    }

    /**
     * Picks which tab to highlight after a back navigation. When previousTab is above 0, the
     * current tab is selected again, whatever names were passed. Otherwise the choice comes from
     * nameFragmentState, which the caller sets to nameFragmentNext when no separate state was
     * found. Names not listed in the switch change no tab. isDetailBack is only logged.
     */
    private void handleBackNavigation(FragmentManager fragmentManager, String nameFragmentNext, String nameFragmentState, boolean isDetailBack) {
        Log.d(logTag, "onBack: nameFragmentNext = " + nameFragmentNext + ", nameFragmentState:" + nameFragmentState);
        Log.d(logTag, "onBack: isDetailBack = " + isDetailBack);
        Log.d(logTag, "onBack: positionTab = " + currentTab);

        if (previousTab > 0) { // 이전 탭 처리
            switch (currentTab) {
                // 누리과정
                case 1:
                    updateTab(context, 1, nuriProcessButton);
                    break;

                // 교육 프로그램
                case 2:
                    updateTab(context, 2, educationProgramButton);
                    break;

                // 안전 교육
                case 3:
                    updateTab(context, 3, safetyEducationButton);
                    break;

                // 어린이 이야기
                case 4:
                    updateTab(context, 4, childrenStoryButton);
                    break;

                // 동요
                case 5:
                    updateTab(context, 5, childrenSongButton);
                    break;

                // 위드 팡팡
                case 6:
                    updateTab(context, 6, withPangPangButton);
                    break;

                // 위드 OX 팡팡
                case 7:
                    updateTab(context, 7, oxPangButton);
                    break;

                default:
                    updateTab(context, currentTab, null);
                    break;
            }

            // 백그라운드 처리
            if (nameFragmentNext.equalsIgnoreCase("FRAGMENT_DETAIL_ACTIVITY_PLAN")) {
                // Only a return to the activity plan detail changes the main background, and only
                // on the previousTab branch.
                setMainBackground(context, false);
            }

        } else if (TextUtils.isEmpty(nameFragmentNext)) {
            updateTab(getApplicationContext(), 0, null);
        } else {
            // FRAGMENT_MAIN as the next screen forces tab 0 before the state switch, which can
            // then override it.
            if (nameFragmentNext.equals("FRAGMENT_MAIN")) {
                updateTab(getApplicationContext(), 0, null);
            }

            switch (nameFragmentState) {
                case "FRAGMENT_MAIN":
                    updateTab(getApplicationContext(), 0, null);
                    break;

                case "FRAGMENT_NURI_PROCESS":
                    updateTab(getApplicationContext(), 1, nuriProcessButton);
                    break;

                case "FRAGMENT_EDUCATION_PROGRAM":
                    updateTab(getApplicationContext(), 2, educationProgramButton);
                    break;

                case "FRAGMENT_SAFETY_EDUCATION":
                    updateTab(getApplicationContext(), 3, safetyEducationButton);
                    break;

                case "FRAGMENT_CHILDREN_STORY":
                    updateTab(getApplicationContext(), 4, childrenStoryButton);
                    break;

                case "FRAGMENT_CHILDREN_SONG":
                    updateTab(getApplicationContext(), 5, childrenSongButton);
                    break;

                case "FRAGMENT_WITH_PANG_PANG":
                    updateTab(getApplicationContext(), 6, withPangPangButton);
                    break;

                case "FRAGMENT_WITH_OX_PANG":
                    updateTab(getApplicationContext(), 7, oxPangButton);
                    break;

                case "FRAGMENT_MYCLASS":
                    // My class maps to tab 10 with no toolbar button to highlight.
                    updateTab(getApplicationContext(), 10, null);
                    break;

                // 음원관리
                case "FRAGMENT_MUSIC_MANAGER":
                    // Music manager and settings keep whatever tab is current instead of selecting
                    // a new one.
                    updateTab(getApplicationContext(), currentTab, null);
                    break;

                // 설정
                case "FRAGMENT_SETTINGS":
                    updateTab(getApplicationContext(), currentTab, null);
                    break;
            }
        }
    }

    /**
     * The tutorial goes into R.id.container and onto the back stack named FRAGMENT_TUTORIAL.
     * onBackPressed treats that name as a detail screen, so one back press pops it.
     */
    private void addTutorialFragment() {
        if (tutorialFragment == null) {
            tutorialFragment = new TutorialFragment();
        }

        Bundle arguments = new Bundle();
        arguments.putBoolean("IS_CHECKBOX", true);

        tutorialFragment.setArguments(arguments);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.add(R.id.container, tutorialFragment, "FRAGMENT_TUTORIAL")
                .addToBackStack("FRAGMENT_TUTORIAL")
                .commit();
    }

    public void startRestarterService() {
        Log.d(logTag, "doStartService");
        RestarterBroadcastReceiver.scheduleJob(getApplicationContext());
    }

    public MainFragment getMainFragment() {
        return this.mainFragment;
    }

    /**
     * Simulates a tap on the my class button; the null check covers calls made before the toolbar
     * has set the button.
     */
    public void clickBaseView() {
        if (myClassButton != null) {
            myClassButton.performClick();
        }
    }

    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();

        // The next three paths depend on the stack. If the back stack has entries, the press
        // navigates; if it is empty, the press arms the exit; if an exit is already armed, the
        // press exits the app.
        if (!backPressedOnce) {
            if (count > 0) {
                String nameFragment = fragmentManager.getBackStackEntryAt(count - 1).getName();

                if (TextUtils.isEmpty(nameFragment)) {
                    nameFragment = "";
                }

                Log.d(logTag, "onBackPressed: " + nameFragment);

                boolean isDetailBack = false;
                boolean isDetailSettings = false;

                // Entries named POP are handled like the listed detail screens and pop a single
                // level.
                if (nameFragment.equals("POP")) {
                    isDetailBack = true;
                }

                switch (nameFragment) {
                    case "FRAGMENT_DETAIL_ACTIVITY_PLAN":
                    case "FRAGMENT_DETAIL_IMAGE_ACTIVITY_PLAN":
                    case "FRAGMENT_DETAIL_NURI_PROCESS":
                    case "FRAGMENT_DETAIL_CATEGORY_EDUCATION":
                    case "FRAGMENT_MUSIC_MANAGER":
                    case "FRAGMENT_TUTORIAL":
                    case "FRAGMENT_DOWNLOAD":
                        isDetailBack = true;
                        break;

                    default:
                        break;
                }
                // For detail screens, only the top entry is popped. When both tabs are 0 and the
                // popped screen is not the download screen, tab 0 is selected again. Every other
                // case returns without any tab update.
                if (isDetailBack) {
                    fragmentManager.popBackStack();

                    // 다운로드 화면이 아니고 메인 탭에 있으면 메인 탭을 다시 표시
                    if (!nameFragment.equals("FRAGMENT_DOWNLOAD")) {
                        if (currentTab == 0 && previousTab == 0) {
                            updateTab(context, 0, null);
                            return;
                        }
                    }
                } else {
                    String nameFragmentNext = "";

                    String nameFragmentState = "";

                    // The entry below the top is the screen being returned to. For the nuri
                    // process detail, the tab state comes from the entry below that one.
                    if (count > 1) {
                        nameFragmentNext = fragmentManager.getBackStackEntryAt(count - 2).getName();
                        if (TextUtils.isEmpty(nameFragmentNext)) {
                            nameFragmentNext = "";
                        }

                        if (nameFragmentNext.equals("FRAGMENT_DETAIL_NURI_PROCESS")) {
                            nameFragmentState = fragmentManager.getBackStackEntryAt(count - 3).getName();
                        }
                    }

                    // Settings or my class opened on top of each other is treated as a full return
                    // to main. For example, pressing back on FRAGMENT_SETTINGS above
                    // FRAGMENT_MYCLASS leaves isDetailSettings false, clears the whole stack, and
                    // sets the next screen to FRAGMENT_MAIN. Opened on top of anything else, the
                    // fragment is removed by tag and one level is popped.
                    if (nameFragment.equals("FRAGMENT_SETTINGS") || nameFragment.equals("FRAGMENT_MYCLASS")) {
                        isDetailSettings = true;
                        if (nameFragment.equals("FRAGMENT_MYCLASS") && nameFragmentNext.equals("FRAGMENT_SETTINGS")
                                || nameFragment.equals("FRAGMENT_SETTINGS") && nameFragmentNext.equals("FRAGMENT_MYCLASS")) {
                            isDetailSettings = false;
                        } else {
                            FragmentUtils.removeFragmentByTag(fragmentManager, nameFragment);
                        }
                    }

                    if (!isDetailSettings) {
                        // Popping with a null name and INCLUSIVE clears every back-stack entry, so
                        // only the main fragment added in initFragmentContent stays.
                        fragmentManager.popBackStack(null, fragmentManager.POP_BACK_STACK_INCLUSIVE);
                        nameFragmentNext = "FRAGMENT_MAIN";
                        Log.d(logTag, "nameFragment:" + nameFragmentNext);
                    } else {
                        fragmentManager.popBackStack();
                    }

                    if (!TextUtils.isEmpty(nameFragmentState)) {
                        handleBackNavigation(fragmentManager, nameFragmentNext, nameFragmentState, isDetailSettings);
                    } else {
                        handleBackNavigation(fragmentManager, nameFragmentNext, nameFragmentNext, isDetailSettings);
                    }

                    boolean idMainBack = false;
                    Log.d(logTag, "onBackPressed: idMainBack: " + idMainBack);

                    // 메인으로 돌아가는 경우 데이터 리로딩
                    if (nameFragmentNext.equalsIgnoreCase("FRAGMENT_MAIN") && !isDetailSettings && !idMainBack) {
                        if (mainFragment != null) {
                            mainFragment.refreshStickerWall();
                            mainFragment.reloadData();
                            mainFragment.onResume();
                        }
                    }

                    // 내 클래스에서 돌아오는 경우
                    if (nameFragment.equals("FRAGMENT_MYCLASS")) {
                        if (mainFragment != null) {
                            mainFragment.refreshStickerWall();
                            mainFragment.onResume();
                        }
                    }

                    // 음원관리에서 돌아오는 경우
                    if (nameFragment.equals("FRAGMENT_MUSIC_MANAGER")) {
                        if (mainFragment != null) {
                            mainFragment.reloadData();
                            mainFragment.onResume();
                        }
                    }

                    // 설정에서 돌아오는 경우
                    if (nameFragment.equals("FRAGMENT_SETTINGS")) {
                        if (mainFragment != null) {
                            mainFragment.onResume();
                        }
                    }
                }
            } else {

                // An empty back stack arms the exit instead of leaving right away.
                backPressedOnce = true;
                Toast.makeText(this, "뒤로가기 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();

                final Handler handler = new Handler();
                // Clearing the flag after 2000 ms means an exit needs the second press to arrive
                // within two seconds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            // The cache is cleared with the context saved in onCreate. System.exit then ends the
            // whole process, not just this activity.
            finish();

            ContentsCacheFileManager.getInstance().clearCache(this.context);

            System.exit(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(logTag, "onConfigurationchanged :" + newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is assigned before encryptMp4Files because that method and its threads use it.
        setContentView(R.layout.activity_home);
        context = this;
        encryptMp4Files();

        WebView.setWebContentsDebuggingEnabled(true);

        // A fresh start builds the fragments and caches. On recreation only the toolbar is set up
        // again, since the fragment manager restores the fragments.
        if (savedInstanceState == null) {
            HelperUtils.setFullScreen(this);

            // 초기화
            initToolbar();

            backPressedOnce = false;//백버튼 종료

            // Fragment 설정
            initFragmentContent();

            PreferenceUtils.savePlayList(this, null);

            ContentsCacheFileManager.getInstance().prepareCommonCache(this);

        } else {
            // 초기화
            initToolbar();
        }

        // The tutorial is added on every creation until the TUTORIAL_DO_NOT_AGAIN preference
        // becomes true.
        if (!PreferenceUtils.getBoolean2(getApplicationContext(), "TUTORIAL_DO_NOT_AGAIN", false)) {
            addTutorialFragment();
        }

        // .nomedia 파일을 아직 만들지 않았으면 생성함
        if (!PreferenceUtils.getBoolean2(getApplicationContext(), "NOMEDIA_UPDATE", false)) {
            createNoMediaFile();
        }

        //DB 갱신
        updateScrapDb();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    // 내 클래스 화면이면 권한 결과를 해당 Fragment로 전달
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with request code 112 go to the main fragment. Any other code goes to the top
        // back-stack fragment, but only when it is a MyClassFragment. That fragment is looked up
        // by the back-stack entry name used as a tag, so it is found only where the name and the
        // tag match.
        if (requestCode != 112) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            int count = fragmentManager.getBackStackEntryCount();
            String nameFragment;

            if (count > 0) {
                nameFragment = fragmentManager.getBackStackEntryAt(count - 1).getName();
                Log.d(logTag, "getBackStackEntryAt:" + nameFragment);

                Fragment currentFragment = fragmentManager.findFragmentByTag(nameFragment);

                if (currentFragment != null && currentFragment instanceof MyClassFragment) {
                    ((MyClassFragment) currentFragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }

            }
        } else {
            if (mainFragment != null) {
                mainFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d(logTag, "onResume");

        // 최초 진입 시 한 번만 서비스 시작
        if (firstResume) {
            firstResume = false;
            startRestarterService();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Has an empty body, so window focus changes cause no action in this activity.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
