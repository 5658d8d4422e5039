/*
 * Shows a class screen: a header with the class image, name, grade label and subtitle, plus four
 * tabs that swap sub-fragments into a container. On view creation it reads the stored user, picks
 * a permission set by SDK level and resolves the current term. The class room record is loaded and
 * the header filled only once every permission is granted, either here or in
 * onRequestPermissionsResult. Name and image edits go through the data manager first, then into
 * the local database, and the record is reloaded afterwards. Photo picking runs through AddPhoto
 * and comes back through onActivityResult with request codes 3, 2 and 4, while the blender and
 * sandglass dialogs are created lazily and reused.
 */
package com.fenmezo.nurinori.pdm2.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fenmezo.nurinori.pdm.data.MyClassDataManager;
import com.fenmezo.nurinori.pdm.interfaces.MyClassCallbackListener;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.ui.dialog.BlenderMachineDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.SandglassDialog;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm2.model.MyClassRoom;
import com.fenmezo.nurinori.pdm2.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the absent-tab callback so the absent sub-fragment can send the user back to the
 * child tab after a change.
 */
public class MyClassFragment extends Fragment implements MyClassSubAbsentFragment.AbsentCallbackLisener{

    /**
     * Log tag is taken from the runtime class, so a subclass logs under its own name.
     */
    private  final String tag = this.getClass().getSimpleName();
    private Context context;
    private String userId;
    private String className;
    /**
     * Parsed from the user's address field in onCreateView; updateViews maps it to the grade
     * label, and MyClassDBManager is obtained with it together with userId.
     */
    private int grade;
    private User user ;
    /**
     * Current learning term for today's date, read from ContentsDBManager; the absent-child lookup
     * and the blender dialog both use it.
     */
    private int termId ;


    ImageView backButton;
    ImageView classImage;
    TextView nameText;
    TextView gradeText;
    TextView subtitleText;
    ImageButton editButton;

    Button childTabButton;
    Button absentTabButton;
    Button scrapTabButton;
    Button downloadTabButton;
    FrameLayout contentContainer;

    /**
     * Runtime permissions needed for photo picking, chosen by SDK level in onCreateView;
     * checkPermissions iterates it and onRequestPermissionsResult reads it by index.
     */
    private String[] permissions;

    private SandglassDialog sandglassDialog;
    private BlenderMachineDialog blenderDialog;
    /**
     * Local class room record, null until loadMyClassRoom finds one. Its memo field holds the
     * class image path and its teacher field feeds the subtitle.
     */
    private MyClassRoom myClassRoom;

    private MyClassDBManager dbManager;
    private ContentsDBManager contentsDbManager;
    private MyClassDataManager dataManager;

    BlenderMachineDialog.BlenderListener blenderListener = new BlenderMachineDialog.BlenderListener() {
        @Override
        public void onChildrenSelected(ArrayList result) {
        }
    };

    /**
     * Reads the record from the local database. When there is none it starts createMyClass, which
     * is asynchronous, so myClassRoom can still be null when this returns.
     */
    private void loadMyClassRoom(){
        myClassRoom = dbManager.getClassRoom();
        if (myClassRoom==null) {
            createMyClass();
        }
    }

    /**
     * A null path leaves the current image in place; if Glide throws while starting the load, the
     * image is cleared instead.
     */
    private void loadClassImage(String ImagePath){
        if( ImagePath != null)
            try {
                Glide.with(context).load(ImagePath).into(classImage);
            } catch (Exception e) {
                classImage.setImageURI(null);
            }
    }

    /**
     * Sends the image through the data manager with code "U". Whether the upload succeeds or
     * fails, the path is stored as the local memo and the record is reloaded.
     */
    private void uploadClassImage(final String imagePath){
        Log.d(tag, "changeMyClassImage:" + imagePath);
        dataManager.uploadClassImage("U" , imagePath, new MyClassDataManager.UploadCallBackListener() {
            @Override
            public void onSuccess3() {
                dbManager.updateClassRoom(null, imagePath,null );
                loadMyClassRoom();
            }

            @Override
            public void onFail() {
                dbManager.updateClassRoom(null, imagePath,null );
                loadMyClassRoom();
            }
        });
    }

    /**
     * Pushes the new name with code "U". On success it then downloads the class info before
     * reloading; if either call fails, the name is written locally and the record is reloaded. The
     * header is not redrawn here, because the edit dialog has already set the subtitle.
     */
    private void updateClassName(String newName){
        // Copied into a final local so both anonymous listeners can capture it.
        final String className = newName;
        MyClassCallbackListener myClassCallbackListener = new MyClassCallbackListener() {
            @Override
            public void onFailure() {
                dbManager.updateClassRoom(className ,null, null );
                loadMyClassRoom();
            }

            @Override
            public void onSuccess() {
                MyClassCallbackListener classRoomListener = new MyClassCallbackListener() {
                    @Override
                    public void onFailure() {
                        dbManager.updateClassRoom(className ,null, null );
                        loadMyClassRoom();
                    }

                    @Override
                    public void onSuccess() {
                        loadMyClassRoom();
                    }
                };
                dataManager.downloadClassInfo(classRoomListener);
            }
        };
        dataManager.updateClassName(className, "U", myClassCallbackListener);
    }

    /**
     * Creates the class with an empty name and code "I", then downloads the class info. Whichever
     * step ends the chain, the record is reloaded and the header redrawn, with a failure first
     * writing an empty name locally.
     */
    private void createMyClass(){
        Log.d(tag, "createMyClass");
        MyClassCallbackListener myClassCallbackListener = new MyClassCallbackListener() {
            @Override
            public void onFailure() {
                dbManager.updateClassRoom("", null, null);
                loadMyClassRoom();
                updateViews();
            }

            @Override
            public void onSuccess() {

                MyClassCallbackListener classRoomListener = new MyClassCallbackListener() {
                    @Override
                    public void onFailure() {
                        dbManager.updateClassRoom("", null, null);
                        loadMyClassRoom();
                        updateViews();
                    }

                    @Override
                    public void onSuccess() {
                        loadMyClassRoom();
                        updateViews();
                    }
                };
                dataManager.downloadClassInfo(classRoomListener);
            }
        };
        dataManager.updateClassName("", "I", myClassCallbackListener);
    }

    /**
     * Fills the header from myClassRoom and the fields read in onCreateView. The subtitle uses the
     * teacher name when one is present, otherwise the default string.
     */
    private void updateViews(){
        if (myClassRoom!= null)
            loadClassImage(myClassRoom.getMemo());

        if (myClassRoom!= null && myClassRoom.getTeacher() != null  && !myClassRoom.getTeacher().isEmpty())
            subtitleText.setText(String.format(getString(R.string.subtitle_myclass), myClassRoom.getTeacher()));
        else
            subtitleText.setText(getString(R.string.my_subtitle_myclass));

        nameText.setText(className);

        // Grade codes map to labels: 27 gives 혼합, 24 gives 3세 and 25 gives 4세. Any other code,
        // such as 26 or 0, falls through to 5세, so the initial 3세 is always overwritten.
        String gradeText = "3세";
        if (grade == 27) {
            gradeText = "혼합";
        } else if(grade== 24) {
            gradeText = "3세";
        } else if(grade== 25) {
            gradeText = "4세";
        } else {
            gradeText = "5세";
        }
        this.gradeText.setText(gradeText);
        // Clicking the child tab shows its sub-fragment, so every header refresh also resets the
        // content to the first tab.
        childTabButton.performClick();
    }

    /**
     * Returns true only when every listed permission is already granted. Otherwise it toasts for
     * missing ones whose rationale flag is false, asks for all missing ones in one request with
     * code 101, and returns false; the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkPermissions(){
        List<String> permissionList = new ArrayList<>();
        for (String permission: permissions  ) {
            if (ContextCompat.checkSelfPermission(context , permission) != PackageManager.PERMISSION_GRANTED)
            {
                permissionList.add(permission);
                Log.d(tag, "checkPermisionrow :" + permission + ":" + permission.equalsIgnoreCase(Manifest.permission.CAMERA) + ":" + ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permission));
                // Camera gets its own message; other missing permissions get the storage message
                // only on SDK S (31) or lower. For example, a missing READ_MEDIA_IMAGES on SDK 33
                // is requested without any toast.
                if (permission.equalsIgnoreCase(Manifest.permission.CAMERA) &&ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permission)== false)
                {
                    Toast.makeText(context, "카메라 권한이 허용되지 않았습니다.", Toast.LENGTH_SHORT).show();
                }
                else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission) == false)
                {
                    Toast.makeText(context, "저장공간 접근 권한이 허용되지 않았습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // 허용되지 않은 권한이 있다면 requestPermissions()로 권한을 요청한다.
        if (!permissionList.isEmpty()) {
            Log.d(tag, " // 퍼미션의 동의 여부를 다이얼로그를 띄워 요청한다.");
            // The cast relies on context being an Activity, which holds because onCreateView sets
            // it from getActivity().
            ActivityCompat.requestPermissions((Activity)context, permissionList.toArray(new String[permissionList.size()]), 101);
            return false;
        }

        // 이 모든 if문을 하나도 통과하지 않았다면, 무사히 true 반환
        return true;
    }

    /**
     * Binds the views and listeners, reads the stored user, and sets up the managers, permissions
     * and term before any loading. The class room is loaded here only when the permissions are
     * already granted.
     */
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // Keeps the window from resizing or panning when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        View root = inflater.inflate(R.layout.fragment_myclass, container, false);

        user = DBHelper.getInstance().findUser();
        userId = user.getToken();
        // Integer.parseInt throws NumberFormatException on a non-numeric value, so the stored user
        // must hold a numeric grade code in this field.
        grade = Integer.parseInt(user.getAddress());
        className = user.getCity();

        backButton = (ImageView) root.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                goBack();
            }
        });

        classImage = (ImageView) root.findViewById(R.id.class_image);
        classImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pickPhoto();
            }
        });

        nameText = (TextView) root.findViewById(R.id.name_text);
        gradeText = (TextView) root.findViewById(R.id.grade_text);
        subtitleText = (TextView) root.findViewById(R.id.subtitle_text);

        editButton = (ImageButton) root.findViewById(R.id.edit_button);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onEditClick();
            }
        });

        childTabButton = (Button) root.findViewById(R.id.tab_6_button);
        absentTabButton = (Button) root.findViewById(R.id.tab_7_button);
        scrapTabButton = (Button) root.findViewById(R.id.tab_8_button);
        downloadTabButton = (Button) root.findViewById(R.id.tab_9_button);

        View.OnClickListener onTabClickListener = new View.OnClickListener(){
            @Override public void onClick(View v) {
                selectTab(v);
            }
        };

        childTabButton.setOnClickListener(onTabClickListener);
        absentTabButton.setOnClickListener(onTabClickListener);
        scrapTabButton.setOnClickListener(onTabClickListener);
        downloadTabButton.setOnClickListener(onTabClickListener);

        contentContainer = (FrameLayout) root.findViewById(R.id.content_container);

        root.findViewById(R.id.blender_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBlenderClick();
            }
        });
        root.findViewById(R.id.sandglass_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onSandglassClick();
            }
        });

        // Must run after userId and grade are set, because the database manager is obtained with
        // them.
        dbManager = MyClassDBManager.getInstance(this.userId, this.grade);
        dataManager = MyClassDataManager.getInstance(this.context, this.user);
        contentsDbManager = ContentsDBManager.getInstance();

        // SDK 33 and up asks for media images, SDK 31 only for read storage, and every other
        // level, including 32, for both read and write storage. Camera is last in each set.
        if( Build.VERSION.SDK_INT >= 33)
        {
            permissions = new String[]{ Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
        } else if( Build.VERSION.SDK_INT  == 31)
        {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
        } else
        {
            permissions = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        }


        Calendar cal = TimeUtils.getCalendar();
        // Month is incremented because Calendar months start at 0; for 5 March the lookup receives
        // (year, 3, 5).
        ArrayMap<Integer, Integer> schoolTermInfo = contentsDbManager.getWeekDayInfo(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH));
        // Key 1 holds the current term. The value is unboxed to int, so a missing key throws
        // NullPointerException.
        int nLearningTerm_current = schoolTermInfo.get(1);
        int nLearningTerm_total = schoolTermInfo.get(2);
        termId = nLearningTerm_current;

        // When permissions are missing, loading waits for the code-101 result instead.
        if (checkPermissions()){
            loadMyClassRoom();
            updateViews();
        }

        return root;
    }



    @Override public void onDestroyView() {
        super.onDestroyView();
        // The blender dialog was built with the activity, so it is torn down together with this
        // view.
        if (blenderDialog != null)
            blenderDialog.destroyDialog();
    }

    @Override public void onDestroy() {
        super.onDestroy();

    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();

    }

    /**
     * Hands off to the activity's back handling, so leaving this screen does whatever the activity
     * does on back.
     */
    void goBack(){
        getActivity().onBackPressed();

    }

    /**
     * Requests any missing permissions instead of opening the picker, so the user has to tap again
     * after granting them.
     */
    public void pickPhoto(){
        if( !checkPermissions()) return;
        AddPhoto.showPhotoDialog(context, this);
    }

    public void onBlenderClick(){
        // Two guards run before the dialog: the class must have children, and at least one of them
        // must be absent in the current term. Each failed guard shows its own message.
        if ( dbManager.getRoomChildren().size() == 0 ){
            Toast.makeText(getActivity(), getString(R.string.imsibottuil3), Toast.LENGTH_LONG).show();
            return;
        }

        if (dbManager.getAbsentChildren(termId).size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.imsibottuil2), Toast.LENGTH_LONG).show();
            return;
        }

        // The dialog is built once and reused. User data and listener are set again on every tap
        // so the term stays current, and setupDialog runs only when the dialog is not already
        // showing.
        if (blenderDialog == null) {
            blenderDialog = new BlenderMachineDialog(getActivity());
        }
        blenderDialog.setUserData(user, termId);
        blenderDialog.setListener(blenderListener);
        if (!blenderDialog.isShowing()) {
            blenderDialog.setupDialog();
        }
    }
    public void onEditClick(){showNameEditDialog();}

    /**
     * The timer is set to zero minutes on every tap, even when the dialog is already active.
     */
    public void onSandglassClick(){
        showSandglassDialog();
        sandglassDialog.setMinutes(0);
    }

    /**
     * Code 3 is an album pick and code 2 a camera shot; both are passed to AddPhoto to crop at a
     * 3:2 ratio. Code 4 is the cropped result, which is stored and uploaded. Any non-OK result,
     * whatever the code, only shows a cancel toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(tag, "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);

        if (resultCode != Activity.RESULT_OK){
            Toast.makeText(context, "취소 되었습니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (requestCode == 3){
            if (data == null) {
                Log.w(tag, "onActivityResult: album data is null ");
                return;
            }

            Log.w(tag, "onActivityResult: album data is "+ data.getData());
            AddPhoto.cropImage(context, this, data.getData(), new int[]{3, 2});
            return;
        }
        if (requestCode == 2){
            // The camera result is cropped without a URI from this intent; null is passed to the
            // crop call.
            AddPhoto.cropImage(context, this, null, new int[]{3, 2});
            return;
        }

        // 4: 편집이 끝난 이미지
        if (requestCode != 4)
                return;

        String imagePath = data.getData().toString();
        // Images outside the app's files directory are copied in under the same file name. For a
        // crop URI ending in /abc.jpg, photoName is "/abc.jpg" and the new path is the files
        // directory plus "/abc.jpg", after which the previous class image file is deleted. If the
        // copy throws, the original URI string is kept and nothing is deleted.
        if (imagePath.indexOf(context.getFilesDir().getAbsolutePath()) == -1) {
            String photoName = imagePath.substring(imagePath.lastIndexOf(File.separator));
            Log.d(tag, "photoName:" + photoName);
            try {
                Log.d(tag, "path:" + context.getFilesDir().getAbsolutePath() + photoName);
                FileUtils.copyUriToFile( context,Uri.parse(imagePath), context.getFilesDir().getAbsolutePath() + photoName);
                imagePath = context.getFilesDir().getAbsolutePath() + photoName;
                if (myClassRoom.getMemo() != null ) {
                    (new File(myClassRoom.getMemo())).delete();
                }
            } catch (Exception e) {
            }
        }

        // The image is shown right away, then uploaded, and the URI grants given for the crop are
        // revoked afterwards.
        loadClassImage(imagePath);
        uploadClassImage(imagePath);
        getActivity().revokeUriPermission(data.getData(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Clears the selected state on all four tabs, then selects the clicked one and shows a newly
     * created sub-fragment for it. An unknown view id leaves every tab unselected and the content
     * unchanged.
     */
    public void selectTab(View view) {
        int viewId = view.getId();
        childTabButton.setSelected(false);
        absentTabButton.setSelected(false);
        scrapTabButton.setSelected(false);
        downloadTabButton.setSelected(false);

        if (viewId == R.id.tab_6_button){ // 자녀학급
            childTabButton.setSelected(true);
            MyClassSubChildClassFragment classmateFragment = new MyClassSubChildClassFragment();
            showSubFragment(classmateFragment);
        }
        else if (viewId == R.id.tab_7_button) {// 결석생
            absentTabButton.setSelected(true);
            MyClassSubAbsentFragment absentFragment = new MyClassSubAbsentFragment();
            // Lets the absent list call onAbsentChanged, which switches back to the child tab.
            absentFragment.setCallbackListener(this);

            showSubFragment(absentFragment);
        }
        else if (viewId == R.id.tab_8_button){ // 스크랩
            scrapTabButton.setSelected(true);
            MyClassSubScrapDataFragment myTeacherFragment = new MyClassSubScrapDataFragment();
            showSubFragment(myTeacherFragment);
        }
        else if (viewId == R.id.tab_9_button){// 자료실
            downloadTabButton.setSelected(true);
            MyClassSubDownloadFragment myContentsFragment = new MyClassSubDownloadFragment();
            showSubFragment(myContentsFragment);
        }
    }

    /**
     * Clears any views in the content container, then swaps the fragment in sub_fragment_container
     * through the parent fragment manager. The commit runs asynchronously, so the new fragment
     * appears on a later frame.
     */
    private void showSubFragment( Fragment fragment){
        contentContainer.removeAllViewsInLayout();
        getParentFragmentManager().beginTransaction().replace(R.id.sub_fragment_container, fragment).commit();
    }

    private Dialog profileEditDialog ;
    /**
     * Builds a new full-screen dialog on every call and keeps only the latest one in
     * profileEditDialog.
     */
    private void showNameEditDialog(){
        profileEditDialog = new Dialog(context, R.style.Theme_Preschool_FullScreenDialogStyle);
        profileEditDialog.setCancelable(true);
        profileEditDialog.setCanceledOnTouchOutside(true);
        profileEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profileEditDialog.setContentView(R.layout.dialog_edit_profile);
        profileEditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        profileEditDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        profileEditDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        UIUtils.enterFullscreen(profileEditDialog.getWindow());
        ImageView closeBtn = profileEditDialog.findViewById(R.id.close_button);
        EditText positiveBtn = profileEditDialog.findViewById(R.id.class_text);
        Button negativeBtn = profileEditDialog.findViewById(R.id.confirm_button);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subtitle shows the new name at once, before the update calls finish; the
                // text is sent as typed, including an empty entry.
                String newName = positiveBtn.getText().toString();
                subtitleText.setText(String.format(getString(R.string.subtitle_myclass), newName));
                updateClassName(newName);

                profileEditDialog.dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileEditDialog.dismiss();
            }
        });
        // 키보드가 뜨지 않도록 포커스를 막은 채 표시한 뒤 해제한다.
        profileEditDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );

        profileEditDialog.show();
        profileEditDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
    }

    /**
     * The dialog is created once; rebuild runs only when it is not active, so a tap while it is
     * active only logs.
     */
    private void showSandglassDialog() {
        if (sandglassDialog==null){
            sandglassDialog = new SandglassDialog(getActivity());
        }
        if (!sandglassDialog.getActive()) {
            sandglassDialog.rebuild();
            Log.d(tag, "showDialogSandglass: true");
        }
        else Log.d(tag, "showDialogSandglass: false; sandglassDialog.ishow ="+sandglassDialog.getActive());
    }

    /**
     * Handles the code-101 request from checkPermissions. An empty result, or any permission
     * matching the fragment's list that was not granted, shows the denied toast and stops.
     * Otherwise the class room is loaded, and the header is drawn if a record exists.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(tag, "onRequestPermissionResult :" + requestCode + ":" + permissions.length + ":" + grantResults.length);
        switch (requestCode) {
            case 101:
                Log.d(tag, "MULTIPLE_PERMISSION RESULT:" + grantResults.length);
                if (grantResults.length<=0) {showPermissionDeniedToast(); return;}
                else{
                    for(int i = 0; i < permissions.length; i++)
                    {
                        if (permissions[i].equals(this.permissions[0]) ){
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                                showPermissionDeniedToast(); return;
                            }
                        }else if (permissions[i].equals(this.permissions[1]) ){
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                                showPermissionDeniedToast(); return;
                            }
                        }else if (permissions[i].equals(this.permissions[2]) ){
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                                showPermissionDeniedToast(); return;
                            }
                        }
                    }
                    // loadMyClassRoom may start createMyClass, which redraws the header itself
                    // when it finishes, so updateViews here runs only for a record that already
                    // exists.
                    loadMyClassRoom();
                    if (myClassRoom!=null){
                        updateViews();
                    }
                }

                    break;
        }
    }

    private void showPermissionDeniedToast() {
        Toast.makeText(getActivity(), "권한 요청에 동의 해주셔야 이용 가능합니다. 설정에서 권한 허용 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reselects the child tab, which creates a new child sub-fragment in place of the absent list.
     */
    @Override
    public void onAbsentChanged() {
        Log.d(tag, "performMoveChild");
        selectTab(childTabButton);
    }
}
