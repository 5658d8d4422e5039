/*
 * Start-up screen that gates entry to LoginActivity behind runtime permissions and a persisted
 * storage tree permission. onCreate calls continueInit, which goes through onActivityResult with
 * request 111. That call fills the permission list for the running SDK and calls init. Init either
 * asks for missing permissions or checks the stored document-tree access. When access is missing,
 * the user picks a folder through ACTION_OPEN_DOCUMENT_TREE. The result (request 112) persists
 * that URI and calls init again. The flags permissionRequested and sdDialogShown, plus the shared
 * dialog field, carry state across these callbacks and across a trip to the system settings
 * screen.
 */
package com.fenmezo.nurinori.pdm.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.OnDialogListener;
import com.fenmezo.nurinori.pdm.ui.dialog.UpdateEventDialog;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    private String tag = "SplashActivity";
    private Context context;

    private Dialog dialog;

    /**
     * Filled at the start of every onActivityResult call; init, hasAllPermissions and the request
     * calls all read it, so onActivityResult must run before any of them.
     */
    private String[] permissions;

    /**
     * True only while the user has been sent to app settings; onResume then reruns init, and init
     * asks directly instead of showing the explanation dialog.
     */
    private boolean permissionRequested = false;
    boolean isReady = false;

    private String appVersion = "";

    /**
     * Compares a server version passed as msg.obj with what == 0 against this app's versionName.
     * Any other what leaves the server version empty, which leads to login.
     */
    private Handler versionCheckHandler = new Handler() {
        public void handleMessage(Message msg) {
            String serverVersion = "";
            switch (msg.what) {
                case 0:
                    serverVersion = (String) msg.obj;
                    break;
            }
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                appVersion = info.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Log.d(tag, "app version check :" + appVersion + ":" + msg.obj);
            // This is plain String ordering, character by character: "1.2.0" against "1.1.9" gives
            // a positive result because '2' is greater than '1' at the third character.
            int versionResult = serverVersion.compareTo(appVersion);

            // The update dialog needs a known app version, a server version under nine characters
            // and a server string ordered after the app's. Every other case goes on to login after
            // 500 ms.
            if (appVersion.length() > 0 && serverVersion.length() < 9 && versionResult > 0) {
                showUpdateDialog(getString(R.string.update_message));
            } else {
                navigateToLogin(500);
            }
        }
    };

    /**
     * Set while the SD dialog is open or after access is confirmed; showSdCardDialog does nothing
     * while it is true, so repeated init calls don't stack dialogs.
     */
    boolean sdDialogShown = false;
    /**
     * Single decision point reached after each permission or folder result. It asks for missing
     * runtime permissions, or checks tree access and moves to login when both are in place.
     */
    private void init() {
        if (!hasAllPermissions()) {
            // Returning from settings skips the explanation dialog and asks the system again right
            // away; request code 101 is handled in onRequestPermissionsResult.
            if (permissionRequested) {
                ActivityCompat.requestPermissions((Activity) context, permissions, 101);
            } else {
                // Here onConfirm ends the app and onCancel asks for the permissions.
                Dialog permissionDialog = DialogUtils.createKeyCancelDialog(context, new OnEventDialog() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        ActivityCompat.requestPermissions((Activity) context, permissions, 101);
                    }
                });
                // Added unfocusable, made fullscreen, shown, then made focusable, so the dialog
                // appears over the fullscreen window before it takes input.
                permissionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                UIUtils.enterFullscreenWindow(permissionDialog.getWindow());
                permissionDialog.show();
                permissionDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        } else {
            Log.d(tag, "onResume" + permissionRequested);
            // When access is missing, hasExternalSdPermission has already shown the folder dialog,
            // so nothing else happens here.
            if(hasExternalSdPermission())
            {
                sdDialogShown = true;
                proceedAfterSetup();
            }
        }
    }

    /**
     * 외부저장소 권한 확인
     * @return boolean
     */
    private boolean hasExternalSdPermission() {
        List<UriPermission> uriPermissionList = getContentResolver().getPersistedUriPermissions();
        String uriPath = PreferenceUtils.getString2(context, "PREFERENCE_ROOT_ACCEPT_URI", "");
        Uri checkingUri = Uri.parse(uriPath);
        Log.w(tag, "checkExternaSdPermission: uri is or root path" + checkingUri.toString() + ", " + uriPath);

        // A stored root URI that no longer resolves fails at once. With no stored URI the check
        // falls through to the persisted permissions.
        if (!uriPath.isEmpty() && !isUriAccessible(context, checkingUri)) {
            showSdCardDialog();
            return false;
        }


        boolean hasSettingsUri = false;
        // Any one persisted grant whose URI contains "externalstorage" and still resolves is
        // enough. Grants from other providers are ignored.
        for (UriPermission perm : uriPermissionList) {
            Log.w(tag, "UriPermission :" + perm.getUri() + ":" + perm.toString());
            if (perm.getUri().toString().contains("externalstorage") &&
                    isUriAccessible(context, perm.getUri())) {
                Log.d(tag, "isExternalSdPermission :" + true);
                hasSettingsUri = true;
            }
        }
        if (!hasSettingsUri) {

            showSdCardDialog();
            return false;
        }

        return true;
    }

    /**
     * 모든 권한을 부여 받은 경우 true를 리턴한다.
     * @return boolean
     */
    private boolean hasAllPermissions() {
        List<String> deniedPermissionList = new ArrayList<>();
        for (int index = 0; index < permissions.length; index++) {
            int permissionResult = ContextCompat.checkSelfPermission(context, permissions[index]);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(permissions[index]);
            }
        }
        if (!deniedPermissionList.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * SD카드 경고 다이얼로그를 팝업 한다.
     */
    private void showSdCardDialog() {
        // onConfirm shows a toast and exits, and onCancel opens the system folder picker, whose
        // result arrives as request 112.
        if (sdDialogShown == false) {
            dialog = DialogUtils.createChoiceDialog(SplashActivity.this, getString(R.string.sd_dialog_title),
                    getString(R.string.sd_dialog_message),
                    getString(R.string.sd_dialog_select_folder),
                    getString(R.string.sd_dialog_exit),
                    new OnEventDialog() {
                        @Override
                        public void onConfirm() {
                            Toast.makeText(context, "예시 앱은 SD카드 권한이 필요합니다.", Toast.LENGTH_SHORT).show();
                            sdDialogShown = false;
                            finish();
                        }
                        @Override
                        public void onCancel() {
                            openDocumentTree();
                        }
                    });

            dialog.show();
            // Set after show so later init calls during the same prompt don't build a second
            // dialog.
            sdDialogShown = true;

        }
    }

    /**
     * Runs the network check, then posts the move to login 500 ms later.
     */
    private void proceedAfterSetup() {
        NetworkUtils.checkNetworkState(SplashActivity.this);
        navigateToLogin(500);
    }

    /**
     * Reqeust sdcard permission.
     *
     */
    private void openDocumentTree() {
        // The chosen tree comes back in onActivityResult under 112.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, 112);
    }



    /**
     * Skipped while finishing so no dialog is attached to an activity on its way out. An "update"
     * result opens the store and any other result goes on to login.
     */
    private void showUpdateDialog(String awatar) {
        if (!isFinishing()) {
            UpdateEventDialog updateDialog = new UpdateEventDialog(this, new OnDialogListener() {
                @Override
                public void onDialogResult(int requestCode, Object resultData) {

                    if (resultData.toString().equalsIgnoreCase("update")) {
                        NetworkUtils.openStore(SplashActivity.this);
                    } else {
                        navigateToLogin(500);
                    }
                }
            }, awatar);
            updateDialog.setTitle(awatar);
            // The dialog is not cancelable, so Back is caught here: it ends the activity and
            // closes the dialog, and the key is consumed.
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface mDialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        return true;
                    }
                    return false;
                }
            });
            updateDialog.setCancelable(false);
            updateDialog.show();
        }
    }

    private void showPermissionDeniedDialog() {
        // The flag is set again when the user is sent to the settings, so that onResume re-runs
        // init on the way back.
        permissionRequested = false;
        String title = getString(R.string.permission_dialog_title);
        String desc = getString(R.string.permission_dialog_desc);
        String permit = getString(R.string.permission_dialog_permit);
        String deny = getString(R.string.permission_dialog_deny);
        // onConfirm dismisses and exits, and onCancel opens this app's settings page.
        dialog = DialogUtils.createChoiceDialog(context, title, desc, permit, deny, new OnEventDialog() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {
                // The package: URI points the settings screen at this app; the flag set just
                // before makes onResume rerun init on return.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                permissionRequested = true;
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // SDK 33 and up asks for READ_MEDIA_AUDIO instead of external storage; 31 and 32 add the
        // newer Bluetooth scan, connect and advertise permissions to storage read. Below 31 it
        // uses read and write storage with only the legacy Bluetooth pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.READ_MEDIA_AUDIO};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
        }


        Log.d(tag, "onActivityResult:" + requestCode + ":" + resultCode);
        switch (requestCode) {
            case 112:
                if (resultCode == RESULT_OK) {
                    //앱의 sdcard 정보를 확인하기 위한 부분
                    Uri treeUri = data.getData();

                    // Splits the tree path at ':' and rejoins every part after the first with '/'.
                    // For example "/tree/VOL:Music/Pop" gives "Music/Pop", and a path with no ':'
                    // gives an empty string.
                    String[] part = treeUri.getPath().split(":");
                    Log.w(tag, "getTreeUri :" + treeUri.toString() + "\n tree.getPath:" + treeUri.getPath()+"\n"+ part.length +":"+part[ 0]);

                    String path = "";
                    for (int index = 1; index < part.length; index++) {
                        path = path + part[index];
                        if (index < part.length - 1) {
                            path = path + "/";
                        }
                    }

                    if (treeUri.toString().contains("primary")) {
                    } else {
                        treeUri.toString();
                    }
                    // Stores the chosen tree as the root URI that hasExternalSdPermission reads
                    // back on the next init.
                    DocumentFileUtils.setRootAcceptUri(context, treeUri);

                    //dialog 종료
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    sdDialogShown = false;

                    PreferenceUtils.putString2(SplashActivity.this, "NAME_PATH_SD", path);
                    grantUriPermission(getPackageName(), treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Only the read and write bits the picker actually granted are kept;
                    // takePersistableUriPermission lets the grant survive restarts, which later
                    // checks of getPersistedUriPermissions rely on.
                    final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Log.d(tag,"resultData.getFlags():"+ data.getFlags());
                    getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                    // Reruns the full check, which now finds the persisted grant and moves on to
                    // login.
                    init();
                } else {
                    // On cancel the dialog is closed and the flag reset, so init shows the folder
                    // dialog again.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    sdDialogShown = false;
                    init();
                }
                break;
            // Internal code used by continueInit; no result data is read on this path.
            case 111:
                init();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        HelperUtils.setFullScreen(this);

        // Must come before anything that reads permissions, since the list is first filled during
        // this call.
        continueInit();

        UIUtils.enterFullscreenWindow(getWindow());

        // PUSH
        Intent pushIntent = getIntent();
        // The "PUSH" extra must be a decimal integer string, because parseInt throws otherwise;
        // only positive ids are saved as PUSH_PKID.
        String pushKey = pushIntent.getStringExtra("PUSH");
        if (pushKey != null) {
            int pkid = Integer.parseInt(pushKey);
            if(pkid >0) {
                PreferenceUtils.putInt(context, "PUSH_PKID", pkid);
            }
        }
    }


    /**
     * 최초 초기화 작업 - Permission 처리
     */
    private void continueInit() {
        onActivityResult(111, -1, null);
    }

    /**
     * Posts to the main thread's queue, so the move happens after time milliseconds. CLEAR_TASK
     * with NEW_TASK starts LoginActivity in a fresh task and drops this screen from the back
     * stack.
     */
    private void navigateToLogin(int time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }, time);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101:
                Log.d(tag, "onRequestPermissionsResult");

                // Any denial shows the denied dialog. When every entry is granted, init runs once.
                boolean denied = false;
                for (int index = 0; index < permissions.length; index++) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        denied = true;
                        break;
                    }
                }
                if (denied) {
                    showPermissionDeniedDialog();
                } else if (permissions.length > 0) {
                    init();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        Log.d(tag, "onResume : " + permissionRequested);
        super.onResume();
        // Also runs on first resume after onCreate, but the flag is only true after the settings
        // screen was opened.
        if (permissionRequested) {
            init();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * uri still accessible or not.
     * @param context Context
     * @param uri Uri
     * @return boolean
     */
    public boolean isUriAccessible(Context context, Uri uri) {
        DocumentFile fileParent = null;
        try {
            // fromTreeUri can fail on a URI that is not a tree; any exception counts as not
            // accessible.
            fileParent = DocumentFile.fromTreeUri(this, uri);
            Log.w(tag, "checkURIResource: fileParent is " + fileParent);
        } catch (Exception ignored) {
        }
        if (fileParent == null) {
            return false;
        }
        // A tree that resolves but no longer exists, such as one on removed storage, is also
        // treated as inaccessible.
        if (!fileParent.exists()) {
            return false;
        }
        return true;
    }

}
