/*
 * Runs the login screen. It restores the stored user and, when the saved-account preference is on,
 * logs in on start after checking the app version, the usage dates and the app version name.
 * Otherwise it sends the typed ID and hashed password to the login API. After a successful
 * response the user may be asked for a group code and then an age class, each saved through
 * DBHelper. completeLogin then stores the version name, imports a bundled contents database when
 * none is loaded, and opens the next activity. Creation also sets up a notification channel,
 * fetches the FCM token sent with each login, and binds ContentsDownloadService only long enough
 * to start its queued downloads.
 */
package com.fenmezo.nurinori.pdm.ui.activity;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.ApiManager;
import com.fenmezo.nurinori.pdm.databinding.ActivityLoginBinding;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.model.ContentsDownloadService;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.ClassPDM;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MyScrapDBManager;
import com.fenmezo.nurinori.pdm.model.response.common.AppVersionResponse;
import com.fenmezo.nurinori.pdm.model.response.common.LoginResponse;
import com.fenmezo.nurinori.pdm.model.response.common.UserInfomation;
import com.fenmezo.nurinori.pdm.utils.CryptoHashUtils;
import com.fenmezo.nurinori.pdm.utils.DBUtils;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login state lives in instance fields shared by the lifecycle methods, the Retrofit callbacks and
 * the dialog listeners. All of these run on the main thread, so the fields are read and written
 * without locking.
 */
public class LoginActivity extends AppCompatActivity {
    private ActivityLoginBinding binding;
    // 로그인 로딩창
    private Dialog loadingDialog;

    // 회원정보 입력창
    private Dialog memberInfoDialog;
    // 계정 저장 여부
    private boolean saveAccount;
    /**
     * Age code chosen in the age picker, from 24 to 27. It is reset to 0 each time the picker is
     * built and then preselected to 24, so Next always sends one of the four codes.
     */
    private int selectedAge;
    /**
     * Group code chosen in the group picker, either "10001" or "10002". The picker preselects
     * "10001", so saveGubun never receives a null value from it.
     */
    private String selectedGubun;
    private String tag =LoginActivity.class.getSimpleName();

    private Context context;
    /**
     * Parsed from the stored user's address in completeLogin. It falls back to 0 when that value
     * is not a number.
     */
    private int userNo;
    // 현재 앱 버전
    private String currentVersionName = "";
    // 이전 앱 버전
    private String savedVersionName = "";
    private DBHelper dbHelper;

    /**
     * Cached stored user, or null when none has been saved. completeLogin reads it again because
     * the login callbacks save newer user data before calling it.
     */
    private User user;
    private ContentsDBManager contentsDBManager;
    /**
     * Stays null until the Firebase instance-ID callback succeeds. A login started before then
     * passes null as the token.
     */
    private String fcmToken;
    /**
     * Keeps bindService and unbindService paired. It is set as soon as the bind is requested,
     * before the connection callback arrives.
     */
    private boolean isBound =false;
    /**
     * Set before the version request is sent, so onStart running again on the same instance does
     * not query the server a second time.
     */
    private boolean versionChecked = false;
    /**
     * Static, so it outlives this activity instance within the process. Once the user taps skip,
     * later version checks never show the update dialog again.
     */
    private static boolean updateSkipped = false;

    //contents download service
    protected ContentsDownloadService downloadService;

    /**
     * As soon as the service connects, it starts the download queue and unbinds. The binding
     * exists only to reach the service object once.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ContentsDownloadService.ContentsDownloadBinder binder = (ContentsDownloadService.ContentsDownloadBinder) service;
            // downloadService must be assigned before startContentsDownload runs, because that
            // method calls straight into it.
            downloadService = binder.getService();
            Log.e(tag, "onServiceConntcted");
            // service 실행
            startContentsDownload();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }
    };


    /**
     * Kept in a field so the dialog's cancel listener can reach it. Each showErrorDialog call
     * replaces it with a newly built dialog.
     */
    private Dialog errorDialog;

    /**
     * 초기 진행되는 부분
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view in the layout is accessed through this binding, so it must be set before
        // hideKeyboard, initViews or onStart touch any view.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        UIUtils.enterFullscreenWindow(getWindow());
        // Stored so anonymous callbacks and listeners can pass the activity as a Context.
        context = this;

        dbHelper = DBHelper.getInstance();
        // May be null on a first run. onStart checks for this before auto-login reads the user's
        // fields.
        user = dbHelper.findUser();

        contentsDBManager = ContentsDBManager.getInstance();

        HelperUtils.setFullScreen(this);

        try {
            // If the package lookup fails, currentVersionName keeps its initial "" value.
            currentVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {}

        // The version name saved by the last completeLogin, or "" when none was saved. A mismatch
        // with the current name stops auto-login in onStart.
        savedVersionName = PreferenceUtils.getString2(this, "version_name", "");


        // 키보드 안나오게 처리
        hideKeyboard();
        // 로그인 창 초기화
        initViews();


        // FireBase FCM 처리하는 부분
        initFcm();
        // service 실행
        doBindService();

        // Setup order matters: initViews creates loadingDialog before onStart or a login can show
        // it. FCM and the service bind both finish asynchronously after onCreate returns.
        Log.d(tag, "onCreate");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Prefills the ID field with the stored user's token value and moves focus to the password
        // field.
        if (user != null) {
            binding.etId.setText(user.getToken());
            binding.etPassword.requestFocus();
        }

        Log.d(tag, "saveAccount:" + PreferenceUtils.getBoolean2(this, "saveAccount", false));

        // Auto-login path. The whole root is hidden while the checks run, so the form does not
        // flash before the next screen. Every early return makes it visible again so the user can
        // log in by hand.
        if (PreferenceUtils.getBoolean2(this, "saveAccount", false)) {
            binding.getRoot().setVisibility(View.INVISIBLE);
            // performClick flips saveAccount and its icon. It is called only when the flag is
            // false, so the checkbox ends up checked and matches the stored preference.
            if (!saveAccount) {
                binding.btnSaveAccount.performClick();
            }

            if (user == null) {
                binding.getRoot().setVisibility(View.VISIBLE);
                return;
            }

            // A changed version name, or a first run with "" saved, clears the WebView data folder
            // and requires a manual login. That manual login reaches completeLogin, which stores
            // the new name.
            if (currentVersionName != null && !savedVersionName.equals(currentVersionName)) {
                // 웹뷰 데이터 폴더 삭제
                deleteWebViewData();
                Log.d(tag, "localAppVersion:" + savedVersionName + ":" + currentVersionName);
                binding.getRoot().setVisibility(View.VISIBLE);
                return;
            }

            // The stored nickname is checked as a yyyyMMdd start date and the phone as an end
            // date. When the check fails, checkPeriod has already shown error 103.
            if (!checkPeriod(user.getNickname(), user.getPhone())) {
                Log.d(tag, "checkPeriod false:");
                binding.getRoot().setVisibility(View.VISIBLE);
                return;
            }

            // On the first start, completeLogin runs only after the version check finishes, or
            // after the user skips an update. Tapping update instead closes the app task.
            if (!versionChecked) {
                checkAppVersion(() -> completeLogin());
            } else {
                completeLogin();
            }


        } else {
            // Manual login path. The version check runs without a follow-up action, so any update
            // dialog appears over the login form.
            binding.getRoot().setVisibility(View.VISIBLE);
            if (!versionChecked) {
                checkAppVersion(null);
            }
            NetworkUtils.checkNetworkState(context);
        }
    }

    /**
     * 회원 정보를 다시 읽고 버전명을 저장한 뒤
     * 다음 화면으로 전환해 주는 부분
     */

    private void completeLogin() {

        // The user is read again here because requestLogin, saveUseAge and handleUserInfo save
        // newer data through DBHelper before reaching this method.
        user = dbHelper.findUser();
        try {
            userNo = Integer.parseInt(user.getAddress());
        } catch (Exception e) {
            userNo = 0;
        }


        //버전명 저장
        if (currentVersionName != null && !currentVersionName.isEmpty()) {
            // A version change clears this user's unsupported scraps before the new name is stored.
            // Saving the name right after means the clear happens once per version.
            if (!currentVersionName.equals(savedVersionName)) {
                MyScrapDBManager.getInstance(user.getToken(), user.getAddress()).deleteUnsupportedContents();
            }
            PreferenceUtils.putString2(this, "version_name", currentVersionName);
        }

        // The window is made non-focusable for the show call and focusable again right after, a
        // pattern used for every dialog in this class. This attaches the dialog without taking
        // focus, which keeps the fullscreen window state, and then restores input focus.
        if (!loadingDialog.isShowing()) {
            loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            loadingDialog.show();
            loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // The bundled contents database is imported only when the contents DB has no latest
        // version for this user's address and country and a bundled file exists. Otherwise the
        // code moves on at once.
        if (contentsDBManager.getLatestVersion(user.getAddress(), user.getCountry()) == null && DBUtils.hasContentsDbFile(context)) {
            DBUtils.importDb(context, new DBUtils.CallbackListener() {
                @Override
                public void onFailure() {
                    Log.d(tag, "import DB faile");
                    // On a failed import the contents database is reset, and login still continues
                    // to the next screen.
                    contentsDBManager.resetDatabase();
                    dismissLoadingDialog();
                    moveToNextScreen();
                }

                @Override
                public void onSuccess() {
                    Log.d(tag, "import DB success");
                    // On a successful import the manager is released, obtained again and
                    // initialized with the context before moving on, so later queries go through a
                    // freshly initialized manager.
                    contentsDBManager.release();
                    contentsDBManager = ContentsDBManager.getInstance();
                    contentsDBManager.init(context);
                    dismissLoadingDialog();
                    moveToNextScreen();
                }
            });
        } else {
            dismissLoadingDialog();
            moveToNextScreen();
        }
    }


    private void checkAppVersion(final Runnable afterCheck) {
        // Set before the request so a repeated onStart on this instance sees the check as started.
        this.versionChecked = true;

        ApiManager.getInstance().getEndPoint().getAppVersion()
                .enqueue(new Callback<AppVersionResponse>() {
                    @Override
                    public void onFailure(final Call call, final Throwable t) {
                        // A failed request, such as when offline, still runs afterCheck, so the
                        // version check never blocks auto-login.
                        Log.e(tag, "앱 버전 체크 실패", t);
                        if (afterCheck != null) {
                            afterCheck.run();
                        }
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) {
                        boolean needsUpdate = false;

                        if (response.isSuccessful() && response.body() != null) {
                            AppVersionResponse result = ((AppVersionResponse) response.body());
                            AppVersionResponse.AppVersion version = result.getRESULT_DATA();

                            if (version != null) {
                                try {
                                    // The server's version string is parsed as an integer and
                                    // compared with 125. For example, "126" shows the update
                                    // dialog while "125" continues at once. A non-numeric string
                                    // is logged and treated as needing no update.
                                    int serverVersion = Integer.parseInt(version.getVersion());
                                    if (serverVersion > 125 && !updateSkipped) { // 앱 버전이 125보다 크면 업데이트 필요
                                        needsUpdate = true;
                                        // While the dialog is shown, afterCheck is handed to it
                                        // and runs only if the user skips. That is why the
                                        // needsUpdate flag suppresses the direct call below.
                                        showUpdateDialog(version.getServer_path(), afterCheck);
                                    }
                                } catch (NumberFormatException e) {
                                    Log.e(tag, "앱 버전 파싱 오류", e);
                                }
                            }
                        }
                        if (!needsUpdate && afterCheck != null) {
                            afterCheck.run(); // 업데이트 필요 없을 때만 이어서 실행
                        }
                    }

                });
    }

    private void saveUseAge(UserInfomation infomation, int age) {
        // The age code is prefixed with six zeros, so 24 becomes "00000024". This same string is
        // sent to the server and stored on the user info.
        final String ages = "000000" + age;

        String deviceUuid = ApiManager.getDeviceUuid(context);
        // Sends the user ID, the padded age and the device UUID. The member dialog stays open
        // until the server accepts the age.
        ApiManager.getInstance().getEndPoint().loginWithUseAge(infomation.getId(), ages, deviceUuid).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // On a network failure the member dialog stays open, so the user can tap Next
                // again after the error.
                showErrorDialog(102, getString(R.string.error_102));
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    final LoginResponse data = (LoginResponse) response.body();

                    // On code 200 the padded age is saved on the user info, and the matching class
                    // is stored before login completes.
                    if (data.getRESULT_CODE() == 200) {
                        infomation.setUseAge(ages);
                        dbHelper.saveUser(infomation);

                        ClassPDM classPDM = null;
                        // Maps each age code to a stored class: 24 to "3", 25 to "4", 26 to "5"
                        // and 27 to "All". Any other code stores no class. handleUserInfo uses the
                        // same mapping.
                        switch (age) {
                            case 24:
                                classPDM = new ClassPDM("3", "3세", PreferenceUtils.getListDataClass3Old(
                                        getApplicationContext()));
                                PreferenceUtils.saveClassPdm(context, classPDM);
                                break;
                            case 25:
                                classPDM = new ClassPDM("4", "4세", PreferenceUtils.getListDataClass4Old(
                                        getApplicationContext()));
                                PreferenceUtils.saveClassPdm(context, classPDM);
                                break;
                            case 26:
                                classPDM = new ClassPDM("5", "5세", PreferenceUtils.getListDataClass5Old(
                                        getApplicationContext()));
                                PreferenceUtils.saveClassPdm(context, classPDM);
                                break;
                            case 27:
                                classPDM = new ClassPDM("All", "혼합연령", PreferenceUtils.getListDataClassAllOld(
                                        getApplicationContext()));
                                PreferenceUtils.saveClassPdm(context, classPDM);
                                break;
                            default:
                                break;

                        }

                        // The save-account choice is written only after the server accepts the
                        // age.
                        PreferenceUtils.putBoolean(context, "saveAccount", saveAccount);

                        if (memberInfoDialog.isShowing()) {
                            memberInfoDialog.dismiss();
                        }

                        completeLogin();
                    } else {
                        dismissLoadingDialog();
                        // A non-200 code is shown under that same code, with the shared use-age
                        // error message.
                        showUseAgeError(data.getRESULT_CODE());
                    }
                } else {
                    dismissLoadingDialog();
                }
            }
        });
    }


    private void showUseAgeError(int code) {
        showErrorDialog(code, getString(R.string.error_use_age));
    }

    // 선택한 구분값을 저장하는 부분
    private void saveGubun(UserInfomation infomation, String gubun) {
        if (memberInfoDialog.isShowing()) {
            memberInfoDialog.dismiss();
        }

        // The group code is set and saved locally only, with no server call. handleUserInfo then
        // continues to the age step or to completeLogin.
        infomation.setI_gubun(gubun);
        dbHelper.saveUser(infomation);
        handleUserInfo(infomation);
    }


    /**
     * Checks the ID before the password, so only the first missing field gets a toast. The caller
     * trims the ID but passes the password as typed.
     */
    private boolean validateInput(String id, String password) {

        if (TextUtils.isEmpty(id)) {
            Toast.makeText(this, getString(R.string.warn_empty_id), Toast.LENGTH_LONG).show();
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.warn_empty_password), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }




    private void showLoginError(int code) {
        // Each known server code shows its own message under that same code. Any other code,
        // including a missing one, falls back to the code 101 message.
        switch (code) {
            case 102:
                showErrorDialog(102, getString(R.string.error_102));
                break;
            case 309:
                showErrorDialog(309, getString(R.string.error_309));
                break;
            case 308:
                showErrorDialog(308, getString(R.string.error_308));
                break;
            case 313:
                showErrorDialog(313, getString(R.string.error_313));
                break;
            case 311:
                showErrorDialog(311, getString(R.string.error_311));
                break;
            case 307:
                showErrorDialog(307, getString(R.string.error_307));
                break;
            default:
                showErrorDialog(101, getString(R.string.error_101));
                break;
        }
    }

    /**
     * Both date strings are optional. A null or unparsable value counts as having no limit, so
     * only a parsed date outside the range fails. On failure error 103 is shown here, and the
     * caller only needs to restore the form.
     */
    private boolean checkPeriod(String s, String e) {
        Log.d(tag, "start period :" + checkStartDate(s));
        Log.d(tag, "end period:" + checkEndDate(e));

        if (!checkStartDate(s) || !checkEndDate(e)) {
            showErrorDialog(103, getString(R.string.error_103));

            return false;
        }

        return true;
    }

    // 종료일 계산
    private boolean checkEndDate(String endDate) {
        // A null end date means the usage period has no end.
        if (endDate == null) {
            return true;
        }


        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        // 사용기간 설정( endDate + 1 day)
        Calendar targetDate = Calendar.getInstance();

        try {
            targetDate.setTime(dateFormat.parse(endDate));
            // The end date parses to midnight at the start of that day, and targetDate is midnight
            // one day later. For end day D, any time during D passes, and the check fails from
            // midnight of D+1 on.
            targetDate.add(Calendar.DATE, 1);


            Date end = dateFormat.parse(endDate);
            Date now = cal.getTime();

            // Because targetDate is always later than end, the second comparison alone decides the
            // result.
            if (now.after(end) && now.after(targetDate.getTime())) {
                return false;
            }
            return true;

        } catch (ParseException e) {
            // An end date that cannot be parsed as yyyyMMdd is treated as no limit.
            return true;
        }
    }



    private void handleUserInfo(UserInfomation infomation) {
        try {
            Integer.valueOf(savedVersionName.replaceAll("\\.", ""));
        } catch (Exception e) {}

        // One specific institution name always goes to the age picker, whatever age is already
        // stored.
        if (infomation.getI_name().equals("피디엠(본사)")) {
            showAgePickerDialog(infomation);
        } else {
            // A stored use age of at least two characters is parsed as an integer and mapped to a
            // class. For example, "00000025" parses to 25 and stores class "4". A shorter or
            // missing age opens the age picker instead.
            if (infomation.getUseAge() != null && !"".equals(infomation.getUseAge()) && infomation.getUseAge().length() >= 2) {
                dbHelper.saveUser(infomation);

                ClassPDM classPDM = null;
                switch (Integer.parseInt(infomation.getUseAge())) {
                    case 24:
                        classPDM = new ClassPDM("3", "3세", PreferenceUtils.getListDataClass3Old(
                                getApplicationContext()));
                        PreferenceUtils.saveClassPdm(context, classPDM);
                        break;
                    case 25:
                        classPDM = new ClassPDM("4", "4세", PreferenceUtils.getListDataClass4Old(
                                getApplicationContext()));
                        PreferenceUtils.saveClassPdm(context, classPDM);
                        break;
                    case 26:
                        classPDM = new ClassPDM("5", "5세", PreferenceUtils.getListDataClass5Old(
                                getApplicationContext()));
                        PreferenceUtils.saveClassPdm(context, classPDM);
                        break;
                    case 27:
                        classPDM = new ClassPDM("All", "혼합연령", PreferenceUtils.getListDataClassAllOld(
                                getApplicationContext()));
                        PreferenceUtils.saveClassPdm(context, classPDM);
                        break;
                    default:
                        break;
                }

                // This path skips the server call, so the stored age is reused and login completes
                // at once.
                PreferenceUtils.putBoolean(context, "saveAccount", saveAccount);
                completeLogin();
            } else {
                Log.d(tag, "ShowPick Age");
                // Login resumes only when the age picker's Next succeeds. Closing the picker
                // leaves the user on the login screen.
                showAgePickerDialog(infomation);
            }
        }

    }

    /**
     * Fails only while the current time is before midnight at the start of the given yyyyMMdd day.
     * A null or unparsable start date passes.
     */
    private boolean checkStartDate(String startDate) {
        if (startDate == null) {
            return true;
        }
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            Date begin = dateFormat.parse(startDate);
            Date now = cal.getTime();
            if (now.before(begin)) {
                return false;
            }
            return true;
        } catch (ParseException e) {
            return true;
        }
    }

    private void hideKeyboard() {
        // Does nothing when no view holds focus, since there is then no window token to close the
        // keyboard from.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    private boolean deleteDirectory(File file) {
        // Deletes depth first: each child is removed before its parent, because a directory must
        // be empty to delete. The first child that fails stops the walk and returns false.
        if (file != null && file.isDirectory()) {
            String[] children = file.list();

            for (String child : children) {
                boolean isSuccess = deleteDirectory(new File(file, child));
                if (!isSuccess) {
                    return false;
                }
            }
        }
        // Plain files reach this line directly. A directory reaches it only after all of its
        // children are gone.
        return file != null && file.delete();
    }

    private void dismissLoadingDialog() {
        // Accepts a null or hidden dialog, and logs rather than throws any exception from dismiss.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        } catch (Exception e) {
            Log.e(tag, "dismissLoadingDialog error: " + e.getMessage());
        }

    }
    private void showErrorDialog(int code, String msg) {
        // The numeric code is formatted into the dialog title through a string resource, and msg
        // is used as the body.
        final String errCode = String.format(this.getString(R.string.error_code_format), code);

        // Confirm does nothing, while cancel dismisses the dialog through the field.
        this.errorDialog = DialogUtils.createConfirmDialog(context, errCode, msg, new OnEventDialog() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                errorDialog.dismiss();
            }
        }, true);

        this.errorDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        this.errorDialog.show();
        this.errorDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * FCM Push 초기화
     */
    private void initFcm() {
        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O on. Creating a channel whose ID
            // already exists does not add a duplicate.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            // Uses low importance for the channel.
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // The token arrives asynchronously and is only stored in fcmToken. Nothing waits for it
        // before a login is sent.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    // On failure fcmToken stays as it was, which is null unless an earlier fetch
                    // succeeded.
                    Log.w(tag, "getInstanceId failed", task.getException());
                    return;
                }


                // Get new Instance ID token
                fcmToken = task.getResult().getToken();

                String msg = getString(R.string.fcm_token_format, fcmToken);
                Log.d(tag, msg);
            }
        });
    }


    // 로그인 요청 처리
    private void requestLogin(final String id, final String password, final String token) {
        // Sends the ID, the already hashed password, the app auth key, the device UUID and the FCM
        // token.
        String deviceUuid = ApiManager.getDeviceUuid(context);
        ApiManager.getInstance().getEndPoint().loginWithAuth(id, password, ApiManager.getAuthKey(), deviceUuid, token)
                .enqueue(new Callback<LoginResponse>() {
                    /**
                     * 시스템 에러시 나오는 부분
                     */
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // Any transport failure is reported as code 102.
                        showLoginError(102);
                        dismissLoadingDialog();
                    }

                    /**
                     * 정상적인 응답에 대한 분기 처리 부분
                     */
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            final LoginResponse data = (LoginResponse) response.body();
                            final UserInfomation infomation = data.getUserInfo();

                            // The response body is assumed non-null once the call succeeds. User
                            // info is saved right away, before any picker, so a later picker step
                            // can update the stored copy.
                            if (data.getRESULT_CODE() == 200 && infomation != null) {
                                dbHelper.saveUser(infomation);

                                // Only group codes "10001" and "10002" go straight on. The loading
                                // dialog stays visible on that path, because completeLogin
                                // dismisses it later.
                                if (infomation.getI_gubun().equals("10001")
                                        || infomation.getI_gubun().equals("10002")) {
                                    handleUserInfo(infomation);
                                } else {
                                    dismissLoadingDialog();
                                    // 구분 선택 팝업
                                    showGubunPickerDialog(infomation);
                                }
                            } else {
                                // A non-200 code or missing user info is shown through
                                // showLoginError under the server's code.
                                dismissLoadingDialog();
                                showLoginError(data.getRESULT_CODE());
                            }
                        } else {
                            dismissLoadingDialog();
                        }
                    }
                });
    }


    // 회원 정보 입력창 처리 부분
    void showAgePickerDialog(UserInfomation infomation) {
        // A new dialog is built on each call and stored in memberInfoDialog, which saveUseAge and
        // saveGubun later dismiss.
        memberInfoDialog = new Dialog(this, R.style.FullScreenDialogTheme);
        memberInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        memberInfoDialog.setContentView(R.layout.dialog_member_info);
        memberInfoDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        memberInfoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        memberInfoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        memberInfoDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        UIUtils.enterFullscreenWindow(memberInfoDialog.getWindow());

        final Button age3Button = (Button) memberInfoDialog.findViewById(R.id.btnAge3);
        final Button age4Button = (Button) memberInfoDialog.findViewById(R.id.btnAge4);
        final Button age5Button = (Button) memberInfoDialog.findViewById(R.id.btnAge5);
        final Button ageAllButton = (Button) memberInfoDialog.findViewById(R.id.btnAgeAll);
        final ImageView closeButton = (ImageView) memberInfoDialog.findViewById(R.id.btnClose);
        final Button nextButton = (Button) memberInfoDialog.findViewById(R.id.btnNext);

        // Cleared before the buttons are wired, then set to 24 by the performClick at the end of
        // this method.
        selectedAge = 0;

        age3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each age button stores its code and highlights only itself, so exactly one
                // choice appears selected.
                selectedAge = 24;
                age3Button.setBackgroundResource(R.drawable.picker_button_on);
                age4Button.setBackgroundResource(R.drawable.picker_button_off);
                age5Button.setBackgroundResource(R.drawable.picker_button_off);
                ageAllButton.setBackgroundResource(R.drawable.picker_button_off);
            }
        });

        age4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAge = 25;
                age3Button.setBackgroundResource(R.drawable.picker_button_off);
                age4Button.setBackgroundResource(R.drawable.picker_button_on);
                age5Button.setBackgroundResource(R.drawable.picker_button_off);
                ageAllButton.setBackgroundResource(R.drawable.picker_button_off);
            }
        });

        age5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAge = 26;
                age3Button.setBackgroundResource(R.drawable.picker_button_off);
                age4Button.setBackgroundResource(R.drawable.picker_button_off);
                age5Button.setBackgroundResource(R.drawable.picker_button_on);
                ageAllButton.setBackgroundResource(R.drawable.picker_button_off);
            }
        });

        ageAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAge = 27;
                age3Button.setBackgroundResource(R.drawable.picker_button_off);
                age4Button.setBackgroundResource(R.drawable.picker_button_off);
                age5Button.setBackgroundResource(R.drawable.picker_button_off);
                ageAllButton.setBackgroundResource(R.drawable.picker_button_on);
            }
        });

        // Next shows the loading dialog and sends the current selection. The member dialog stays
        // up until the server accepts it.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                loadingDialog.show();
                loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                saveUseAge(infomation, selectedAge);

            }
        });

        // Closing only dismisses the picker, and login does not continue.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (memberInfoDialog.isShowing()) {
                    memberInfoDialog.dismiss();
                }
            }
        });

        if (!memberInfoDialog.isShowing()) {
            memberInfoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            memberInfoDialog.show();
            memberInfoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // Preselects the first age so a selection always exists before Next can be tapped.
        age3Button.performClick();

    }

    // 구분 선택창 처리 부분
    void showGubunPickerDialog(UserInfomation infomation) {
        // Reuses the member info layout for the group choice. The titles are replaced, the first
        // two age buttons are relabeled as the two group codes, and the other two buttons are
        // hidden.
        memberInfoDialog = new Dialog(this, R.style.FullScreenDialogTheme);
        memberInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        memberInfoDialog.setContentView(R.layout.dialog_member_info);
        memberInfoDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        memberInfoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        memberInfoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        memberInfoDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        UIUtils.enterFullscreenWindow(memberInfoDialog.getWindow());

        ((TextView) memberInfoDialog.findViewById(R.id.tv_title)).setText(R.string.gubun_dialog_title);
        ((TextView) memberInfoDialog.findViewById(R.id.tv_title2)).setText(R.string.gubun_dialog_subtitle);

        final Button gubun10001Button = (Button) memberInfoDialog.findViewById(R.id.btnAge3);
        final Button gubun10002Button = (Button) memberInfoDialog.findViewById(R.id.btnAge4);
        final Button age5Button = (Button) memberInfoDialog.findViewById(R.id.btnAge5);
        final Button ageAllButton = (Button) memberInfoDialog.findViewById(R.id.btnAgeAll);
        age5Button.setVisibility(View.GONE);
        ageAllButton.setVisibility(View.GONE);

        gubun10001Button.setText(R.string.gubun_10001);
        gubun10002Button.setText(R.string.gubun_10002);

        final ImageView closeButton = (ImageView) memberInfoDialog.findViewById(R.id.btnClose);
        final Button nextButton = (Button) memberInfoDialog.findViewById(R.id.btnNext);

        gubun10001Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the code and highlights only the tapped button.
                selectedGubun = "10001";
                gubun10001Button.setBackgroundResource(R.drawable.picker_button_on);
                gubun10002Button.setBackgroundResource(R.drawable.picker_button_off);
            }
        });

        gubun10002Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGubun = "10002";
                gubun10001Button.setBackgroundResource(R.drawable.picker_button_off);
                gubun10002Button.setBackgroundResource(R.drawable.picker_button_on);
            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown again with the non-focusable pattern, then saveGubun
                // dismisses it before continuing.
                memberInfoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                memberInfoDialog.show();
                memberInfoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                saveGubun(infomation, selectedGubun);

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (memberInfoDialog.isShowing()) {
                    memberInfoDialog.dismiss();
                }
            }
        });

        if (!memberInfoDialog.isShowing()) {
            memberInfoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            memberInfoDialog.show();
            memberInfoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // Preselects "10001", so saveGubun always receives one of the two codes.
        gubun10001Button.performClick();
    }


    public void onLoginClick() {
        // The ID is trimmed, while the password is used exactly as typed, spaces included.
        String s = binding.etId.getText().toString().trim();
        String e = binding.etPassword.getText().toString();


        if (validateInput(s, e)) {
            // No request is sent while offline, and the loading dialog is not shown.
            if (!NetworkUtils.checkNetworkState(context)) {
                return;
            }

            // Any visible loading dialog is dismissed first, then shown again with the
            // non-focusable pattern.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            loadingDialog.show();
            loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // 비밀번호 해시 적용
            String hashPassword = CryptoHashUtils.hash(e);
            // Only the hash of the password leaves the device. fcmToken is passed as it is at this
            // moment.
            requestLogin(s, hashPassword, fcmToken);
        }

    }

    /**
     * service 실행
     */
    protected void doBindService() {
        // BIND_AUTO_CREATE starts the service if it is not already running. The guard keeps repeat
        // calls from binding twice.
        if (!isBound) {
            Log.d("TEST", "doBindService!!!!");
            Intent i = new Intent(context, ContentsDownloadService.class);
            context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
            isBound = true;
        }
    }

    /**
     * service 종료
     */
    protected void doUnbindService() {
        // Unbinds only when a bind was requested, so a second call does nothing.
        if (isBound) {
            context.unbindService(serviceConnection);
            isBound = false;
        }
    }

    private void initViews() {
        // loadingDialog is created here, and every later show or dismiss relies on it existing.
        loadingDialog = DialogUtils.createAnimatedDialog(this);
        /*
         * 버튼 클릭 시
         *
         */
        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });

        /*
         * 계정 저장
         */
        binding.btnSaveAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSaveAccount();
            }
        });
    }

    private void showUpdateDialog(final String path, final Runnable afterSkip) {
        // Built fresh on each call. setCancelable(false) stops back presses and outside taps from
        // dismissing it, so the user must choose update or skip.
        Dialog dialog = new Dialog(this, R.style.FullScreenDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        UIUtils.enterFullscreenWindow(dialog.getWindow());
        dialog.setCancelable(false);

        // 업데이트 버튼
        Button applyBtn = (Button) dialog.findViewById(R.id.btnAxpdate);
        applyBtn.setOnClickListener(v -> {
            // Opens the server path as a URL and finishes every activity in the task, so afterSkip
            // never runs on this branch.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
            finishAffinity();
        });

        // 건너뛰기 버튼 찾아서 처리

        ViewGroup container = (ViewGroup) applyBtn.getParent();
        // The skip button is taken to be the last child of the update button's parent container,
        // so the layout order decides which view gets this listener.
        View skipBtn = container.getChildAt(container.getChildCount() - 1);
        skipBtn.setOnClickListener(v -> {
            updateSkipped = true;  // 이 앱 실행 중엔 다시 묻지 않음
            dialog.dismiss();
            if (afterSkip != null) afterSkip.run();
        });


        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Flips the flag and its checkbox icon. The choice is written to preferences only after a
     * successful login.
     */
    public void toggleSaveAccount() {
        if (!saveAccount) {
            saveAccount = true;
            binding.btnSaveAccount.setImageResource(R.drawable.save_account_checked);
        } else {
            saveAccount = false;
            binding.btnSaveAccount.setImageResource(R.drawable.save_account_unchecked);
        }
    }


    /**
     * ContentsDownloadService의 기능을 호출한다.
     */
    protected void startContentsDownload() {

        /*
         * content download service의 다운로드 실행
         */
        downloadService.loadQueueFromDb();
        /*
         * service 종료
         */
        doUnbindService();

    }

    private void moveToNextScreen() {

        // Offline with contents already loaded for this user's address and country, the app goes
        // to HomeActivity. Otherwise, either online or with no contents loaded, it goes to
        // ContentCompositionActivity.
        if (!NetworkUtils.isNetworkConnected(context) && contentsDBManager.getLatestVersion(user.getAddress(), user.getCountry()) != null) {
            Intent intent = new Intent(context, HomeActivity.class);
            // The flags clear the existing task, so back from the next screen cannot return to
            // login.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, ContentCompositionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    // 웹뷰 데이터 폴더 삭제
     private void deleteWebViewData(){
        try {
            // The app_webview folder sits next to the files directory under the app's data
            // directory. It is removed only if it exists as a directory, and any exception is
            // printed rather than thrown.
            final File file = new File(context.getFilesDir().getParent() + "/app_webview");
            if (file.isDirectory()) {
                deleteDirectory(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
     }
}
