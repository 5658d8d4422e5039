/*
 * Abstract base for screens that share a top navigation bar. initViews finds the toolbar, tab
 * buttons and containers and wires each tab to a fragment. setViewContent swaps that fragment into
 * one of several containers, trimming the back stack first. Tab state and the views sit in static
 * fields, so static helpers such as updateTab and resetTabs can be called from outside the
 * activity; they act on whichever activity last ran initViews. Views are only looked up through
 * initToolbar. While resumed, local broadcasts animate the download button or show a storage error
 * dialog.
 */
package com.fenmezo.nurinori.pdm.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.fragment.ChildrenSongFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.DownloadManagerFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.MainFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.NewChildrenStoryFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.NewEducationProgramFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.NuriProcessFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.OXPangFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.SafetyEducationFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.SettingsFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.WithPangPangFragment;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.FragmentUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;
import com.fenmezo.nurinori.pdm2.ui.MyClassFragment;

///////////////////////////////////////////////////////////////////////////////////////////
// BaseActivity
//  - 네비게이션바를 구성하는 상위 클래스로 자식 클래스로부터 Tab 변경(선택) 및 변경된 Tab은
//    BaseActivity의 중앙 컨테이너(=Fragment Container)에 해당 항목이되게 한다.
//
///////////////////////////////////////////////////////////////////////////////////////////
public abstract class BaseActivity extends AppCompatActivity {
    private String TAG = BaseActivity.class.getSimpleName();
    /**
     * Hidden on the main tab (0) and shown for every other index, by updateTab and
     * setMainBackground.
     */
    public static FrameLayout fragmentContainer;

    public static Toolbar toolbar;

    /**
     * withPangPangButton and oxPangButton are null-checked wherever they are used, unlike the
     * other buttons, so a layout may leave out those two.
     */
    public static ImageButton nuriProcessButton, educationProgramButton, safetyEducationButton,
    childrenStoryButton, childrenSongButton,withPangPangButton,
            oxPangButton, searchButton, downloadButton, settingsButton, myClassButton, mainButton;
    /**
     * Last content tab shown: 0 for main or 1 to 7. Settings (9) and my class (10) leave it
     * unchanged.
     */
    public static int currentTab;
    /**
     * Set to 9 or 10 while settings or my class is open on top of a tab, and 0 otherwise.
     * setViewContent uses it to spot a repeated tap.
     */
    public static int previousTab;
    private DBHelper dbHelper;
    private User user;
    /**
     * The storage error dialog on screen, if any. Each new error replaces it.
     */
    private Dialog dialog;
    public static RelativeLayout rootLayout;
    /**
     * The three receivers below are registered in onResume and removed in onPause. They start the
     * download icon animation, stop it, or show the storage error.
     */
    private BroadcastReceiver downloadAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.d(TAG, "Got message:" + intent.getAction() + ":" + message);
            startAnimation();
        }
    };
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.d(TAG, "Got message:" + intent.getAction() + ":" + message);
            stopAnimation();
        }
    };
    private BroadcastReceiver storageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.d(TAG, "Got message:" + intent.getAction() + ":" + message);
            showErrorDialog();
        }
    };
    /**
     * animating records that the download icon should be moving. onPause stops the drawable and
     * onResume restarts it, both without clearing the flag.
     */
    private AnimationDrawable animation;
    private boolean animating = false;

    /**
     * Uses index 7, the same one the OX tab click passes. It highlights the button without
     * swapping fragments or clearing the other tabs.
     */
    public static void selectOxPangTab() {
        currentTab = 7;

        if (oxPangButton != null) oxPangButton.setSelected(true);
    }

    // 전달된 컨테이너(=Fragment Container)에 전달된 프래그먼트 설정
    private void replaceFragment(Fragment fragment, @IdRes int containerViewId, @NonNull String fragTag, Bundle args) {
        // A fragment already registered under the tag is reused in place of the new one, so its
        // state carries over. Its arguments are still overwritten.
        FragmentManager fm = getSupportFragmentManager();
        Fragment curTap = FragmentUtils.findFragmentByTag(fm, fragTag);
        if (curTap != null) {
            fragment = curTap;
        }
        fragment.setArguments(args);
        // commitAllowingStateLoss lets this run even after the state is saved, at the cost of
        // losing the transaction if the activity is later restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragTag)
                .addToBackStack(fragTag)
                .commitAllowingStateLoss();
    }

    /**
     * Puts back the static selector icon and clears the flag. The AnimationDrawable that was
     * running is dropped, not stopped.
     */
    private void stopAnimation() {
        animating = false;
        downloadButton.setImageResource(R.drawable.selector_toolbar_download);
    }

    private void setActionBar() {
        if (getToolbar() != null) {
            setSupportActionBar(getToolbar());
        }
    }

    /**
     * The flag blocks a restart while the animation runs, so repeated add broadcasts start it only
     * once. The drawable is read back from the button, so the animation started is the one on
     * screen.
     */
    private void startAnimation() {
        if (!animating) {
            animating = true;
            if (downloadButton != null) {
                downloadButton.setImageResource(R.drawable.anim_download);
                animation = (AnimationDrawable) downloadButton.getDrawable();
                animation.start();
            }
        }
    }

    /**
     * Stays null until initViews runs. The static callers return early in that case.
     */
    public static Toolbar getToolbar() {
        return toolbar;
    }

    private void setupToolbar() {
        setActionBar();
    }

    /**
     * A dialog still showing is dismissed first, so repeated storage broadcasts leave only one on
     * screen.
     */
    private void showErrorDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtils.createConfirmDialog(BaseActivity.this,
                getString(R.string.text_ok), getString(R.string.text_download_fail_no_storage),
                new OnEventDialog() {
                    @Override
                    public void onConfirm() {
                    }

                    // Only the cancel path clears the field. After a confirm the field stays set,
                    // and the next error dismisses the dialog at the top of this method.
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        dialog = null;
                    }
                }, true);
        // The window is shown while it cannot take focus, and focus is allowed again right after.
        // This way showing the dialog does not disturb the activity's fullscreen window setup.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    // 탭 선택 정보 갱신 (0: 메인, 9: 설정, 10: 마이클래스)
    public static void updateTab(Context context, int key_position, ImageButton v) {
        Log.d("TAG", "PIC TAB IN :" + key_position + ":" + currentTab);
        // Returns before any state changes if initViews has not run, so currentTab keeps its old
        // value.
        if (getToolbar() == null) return;
        resetTabs(context);

        // Settings and my class open on top of the current content tab, so they go into
        // previousTab and currentTab is kept. Any other index becomes currentTab and clears
        // previousTab. For example, tab 3 and then 9 leaves currentTab 3 and previousTab 9.
        if (!(key_position == 10 || key_position == 9)) {
            currentTab = key_position;
            previousTab = 0;
        }
        else previousTab = key_position;

        Log.d("TAG", "PIC TAB :" + key_position + ":KEY_MAIN :0");
        // The main tab gets the main toolbar color and hides fragmentContainer. Every other index
        // shows it.
        if (key_position == 0) {
            selectMainTabs();
            getToolbar().setBackgroundColor(context.getResources().getColor(R.color.color_toolbar_main_background));
            if (fragmentContainer != null) fragmentContainer.setVisibility(View.GONE);
        } else {
            getToolbar().setBackgroundColor(context.getResources().getColor(R.color.color_toolbar_background));
            if (fragmentContainer != null) fragmentContainer.setVisibility(View.VISIBLE);
        }

        // Callers pass no button for 9 and 10. Those get every content tab lit, as on main, plus
        // their own button. Any other index passed without a button stays as resetTabs left it,
        // except 0, which was lit above.
        if (v != null) v.setSelected(true);
        else {
            if (key_position == 9) {
                selectMainTabs();
                settingsButton.setSelected(true);
            } else if (key_position == 10) {
                selectMainTabs();
                myClassButton.setSelected(true);
            }
        }
    }

    // 선택 정보 전부 false 인 처음 설정
    public static void resetTabs(Context context) {
        Log.d("BASEActivity", "resetTab:" + currentTab);
        // A null nuriProcessButton means the views were never looked up, and the other required
        // buttons are taken as present whenever it is set. The main, search and download buttons
        // are not part of the selection state.
        if (nuriProcessButton == null) return;
        nuriProcessButton.setSelected(false);
        educationProgramButton.setSelected(false);
        safetyEducationButton.setSelected(false);
        childrenStoryButton.setSelected(false);
        childrenSongButton.setSelected(false);
        if (withPangPangButton != null) withPangPangButton.setSelected(false);
        if (oxPangButton != null) oxPangButton.setSelected(false);

        settingsButton.setSelected(false);
        myClassButton.setSelected(false);
    }

    // 이들은 홈화면에서 사요
    public static void selectMainTabs() {
        // On the home screen every content tab is shown selected at once, while settings and my
        // class are cleared.
        if (nuriProcessButton == null) return;
        nuriProcessButton.setSelected(true);
        educationProgramButton.setSelected(true);
        safetyEducationButton.setSelected(true);
        childrenStoryButton.setSelected(true);
        childrenSongButton.setSelected(true);
        if (withPangPangButton != null) withPangPangButton.setSelected(true);
        if (oxPangButton != null) oxPangButton.setSelected(true);

        settingsButton.setSelected(false);
        myClassButton.setSelected(false);
    }

    // 최초 1회 사용되서 모든 네비게이션 바를 만들고 해당 클릭이벤트를 여기서 다 물려놓음.
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mainButton = (ImageButton) findViewById(R.id.btn_tab_main);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        nuriProcessButton = (ImageButton) findViewById(R.id.btn_tab_nuriprocess);
        educationProgramButton = (ImageButton) findViewById(R.id.btn_tab_education_program);
        safetyEducationButton = (ImageButton) findViewById(R.id.btn_tab_safety_education);
        childrenStoryButton = (ImageButton) findViewById(R.id.btn_tab_children_story);
        childrenSongButton = (ImageButton) findViewById(R.id.btn_tab_children_song);
        withPangPangButton = (ImageButton) findViewById(R.id.btn_tab_with_pang_pang);
        oxPangButton = (ImageButton) findViewById(R.id.btn_tab_ox_pang);
        searchButton = (ImageButton) findViewById(R.id.btn_tab_search);
        downloadButton = (ImageButton) findViewById(R.id.btn_tab_download);
        settingsButton = (ImageButton) findViewById(R.id.btn_tab_settings);
        myClassButton = (ImageButton) findViewById(R.id.btn_tab_myclass);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        // Each content tab passes its own index (1 to 7) and button to setViewContent and uses
        // container_fragment. The index is what updateTab stores and compares.
        nuriProcessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NuriProcessFragment fragment = new NuriProcessFragment();
                setViewContent(1, nuriProcessButton, fragment, R.id.container_fragment, "FRAGMENT_NURI_PROCESS");
            }
        });
        educationProgramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewEducationProgramFragment fragment = new NewEducationProgramFragment();
                setViewContent(2, educationProgramButton, fragment, R.id.container_fragment, "FRAGMENT_EDUCATION_PROGRAM");
            }
        });
        safetyEducationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SafetyEducationFragment fragment = new SafetyEducationFragment();
                setViewContent(3, safetyEducationButton, fragment, R.id.container_fragment, "FRAGMENT_SAFETY_EDUCATION");
            }
        });
        childrenStoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewChildrenStoryFragment fragment = new NewChildrenStoryFragment();
                setViewContent(4, childrenStoryButton, fragment, R.id.container_fragment, "FRAGMENT_CHILDREN_STORY");
            }
        });
        childrenSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChildrenSongFragment fragment = new ChildrenSongFragment();
                setViewContent(5, childrenSongButton, fragment, R.id.container_fragment, "FRAGMENT_CHILDREN_SONG");
            }
        });
        if (withPangPangButton != null) {
            withPangPangButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WithPangPangFragment fragment = new WithPangPangFragment();
                    setViewContent(6, withPangPangButton, fragment, R.id.container_fragment, "FRAGMENT_WITH_PANG_PANG");
                }
            });
        }
        if (oxPangButton != null) {
            oxPangButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OXPangFragment fragment = new OXPangFragment();
                    setViewContent(7, oxPangButton, fragment, R.id.container_fragment, "FRAGMENT_WITH_OX_PANG");
                }
            });
        }

        // Search opens a separate activity and does not touch tab state or the back stack.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(it);
            }
        });

        // Settings and my class use container_fragment_settings and pass no button, which makes
        // updateTab treat them as overlays.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsFragment fragment = new SettingsFragment();
                setViewContent(9, null, fragment, R.id.container_fragment_settings, "FRAGMENT_SETTINGS");
            }
        });
        myClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyClassFragment fragment = new MyClassFragment();
                setViewContent(10, null, fragment, R.id.container_fragment_settings, "FRAGMENT_MYCLASS");
            }
        });
        // Main uses index 0 and R.id.container, which makes setViewContent pop the whole back
        // stack first.
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainFragment fragment = new MainFragment();
                setViewContent(0, null, fragment, R.id.container, "FRAGMENT_MAIN");
            }
        });
        // Download skips setViewContent. It leaves tab state alone and always goes through
        // replaceFragment into container_fragment_max.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadManagerFragment fragment = new DownloadManagerFragment();
                replaceFragment(fragment, R.id.container_fragment_max, "FRAGMENT_DOWNLOAD", null);
            }
        });
        // Starts with every content tab lit, matching the zeroed tab state from onCreate.
        selectMainTabs();
    }

    // MAIN 화면 또는 그렇지 않은 경우 백그라운드 색상 설정
    public static void setMainBackground(Context context, boolean isMain) {
        Log.d("TAG", "setMainBackGroundColor:" + isMain);
        // Does the same color and visibility switch as updateTab's main branch, without touching
        // the selection or the tab indices.
        if (getToolbar() == null) return;
        if (isMain) {
            if (fragmentContainer != null) fragmentContainer.setVisibility(View.GONE);
            getToolbar().setBackgroundColor(context.getResources().getColor(R.color.color_toolbar_main_background));
        } else {
            if (fragmentContainer != null) fragmentContainer.setVisibility(View.VISIBLE);
            getToolbar().setBackgroundColor(context.getResources().getColor(R.color.color_toolbar_background));
        }
    }

    // 전달받은 로직들 따라서 인자로 받은 컨테이너 (CONTAINER EDUCATION / MAIN / ...)에 컨텐츠(=Fragment)를 설정
    private void setViewContent(int contentViewIndex, ImageButton v, Fragment fragment,
                                @IdRes int containerViewId, @NonNull final String fragTag) {
        // A repeated tap does nothing. A content tab counts as repeated when it equals currentTab
        // and no overlay is open, and an overlay when it equals previousTab. With currentTab 2 and
        // previousTab 0, tapping 2 returns; with previousTab 9, tapping 2 goes on and closes
        // settings. Main (0) always goes on, so it can reload.
        if ((contentViewIndex == currentTab && previousTab == 0) || (contentViewIndex == previousTab && previousTab > 0)) {
            Log.d(TAG, "setViewContent:" + contentViewIndex + "==" + currentTab);
            // 동일 화면 처리 - 메인 탭만 다시 설정
            if (contentViewIndex != 0) return;
        }

        Log.e(TAG, "setViewContent: " + v + " : " + fragment + " : " + fragTag);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();

        // The top entry's name is the tag each transaction here gave to addToBackStack, and the
        // trimming below keys on it.
        if (count > 0) {
            FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(count - 1);
            String childFragTag = backEntry.getName();
            Log.d(TAG, "setContent :" + count + ":" + childFragTag + ":" + fragTag);
            // Going to main pops every entry.
            if (R.id.container == containerViewId) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else if (R.id.container_fragment == containerViewId) {
                // A null or empty name becomes an empty string, so the equals checks below cannot
                // throw.
                if (TextUtils.isEmpty(childFragTag)) childFragTag = "";
                // A content tab first closes an overlay on top: settings, my class, music manager,
                // or an entry named POP. A POP entry is popped twice, which removes the entry
                // beneath it too.
                if (childFragTag.equals("FRAGMENT_SETTINGS") ||
                        childFragTag.equals("FRAGMENT_MYCLASS") ||
                        childFragTag.equals("FRAGMENT_MUSIC_MANAGER") ||
                        childFragTag.equals("POP")
                ) {
                    fragmentManager.popBackStack();
                }
                if (childFragTag.equals("POP")) fragmentManager.popBackStack();
            } else if (R.id.container_fragment_settings == containerViewId) {
                if (TextUtils.isEmpty(childFragTag)) childFragTag = "";
                // Moving between settings and my class removes the other overlay's fragment and
                // pops its entry at once, so the overlays replace each other instead of stacking.
                // Nothing is popped when the top entry is a content tab.
                if (childFragTag.equals("FRAGMENT_SETTINGS") ||
                        childFragTag.equals("FRAGMENT_MYCLASS")) {
                    FragmentUtils.removeFragmentByTag(fragmentManager, childFragTag);
                    fragmentManager.popBackStackImmediate();
                }
            }
        }

        // A fragment still registered under this tag is reused: no transaction runs and only the
        // tab state is updated. A reused MainFragment reloads its data and has onResume called
        // directly.
        Fragment curFrag = FragmentUtils.findFragmentByTag(fragmentManager, fragTag);
        if (curFrag != null) {
            fragment = FragmentUtils.findFragmentByTag(fragmentManager, fragTag);
            updateTab(getApplicationContext(), contentViewIndex, v);
            if (fragment instanceof MainFragment) {
                MainFragment mainFragment = (MainFragment) fragment;
                mainFragment.reloadData();
                mainFragment.onResume();
            }
        } else {
            // Otherwise the new fragment goes into the chosen container and onto the back stack
            // under its tag, which the trimming above reads on later calls.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(containerViewId, fragment, fragTag)
                    .addToBackStack(fragTag)
                    .commit();
            updateTab(getApplicationContext(), contentViewIndex, v);
            // Main lives in R.id.container, which the other screens do not replace, so it is
            // paused directly when another index is shown.
            if (contentViewIndex != 0) {
                Fragment removeFragment = FragmentUtils.findFragmentByTag(fragmentManager, "FRAGMENT_MAIN");
                if (removeFragment != null) removeFragment.onPause();
            }
        }
    }

    /**
     * Entry point for subclasses once their layout is set. It looks up and wires the views, makes
     * the toolbar the action bar, and returns it. The result is null when the layout has no
     * R.id.toolbar.
     */
    protected Toolbar initToolbar() {
        initViews();
        setupToolbar();
        return getToolbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tab state is static and shared, so each new activity resets it to the main tab.
        super.onCreate(savedInstanceState);

        // 변수 초기화 및 사용자 불러오는 예외처리와 전체화면 설정
        currentTab = previousTab = 0;
        dbHelper = DBHelper.getInstance();
        user = dbHelper.findUser();
        // finish does not stop this method, so the fullscreen call below still runs for a missing
        // user.
        if (user == null) {
            Toast.makeText(BaseActivity.this, "올바른 접근이 아닙니다.", Toast.LENGTH_SHORT).show();
            finish();
        }
        UIUtils.enterFullscreenWindow(getWindow());
    }

    @Override
    protected void onPause() {
        // Receivers are only registered while resumed, so broadcasts sent while paused are not
        // received.
        super.onPause();

        //공유메세지 해제
        LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(downloadAddReceiver);
        LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(downloadCompleteReceiver);
        LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(storageReceiver);

        // The flag is left set, so onResume restarts the same drawable.
        if (animating) {
            animation.stop();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        UIUtils.enterFullscreenWindow(getWindow());

        //공유메세지 등록
        LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(downloadAddReceiver,
                new IntentFilter("add_download_contents"));
        // These actions go through LocalBroadcastManager, so only senders in this process that use
        // the same action names reach these receivers.
        LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(downloadCompleteReceiver,
                new IntentFilter("complete_download_contents"));
        LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(storageReceiver,
                new IntentFilter("not_enough_storage_space"));

        // Restarts the animation that onPause stopped while the flag stayed set.
        if (animating) {
            animation.start();
        }
    }
}
