/*
 * Drives LoginActivity under Robolectric through manual login, the type and age pickers, the
 * server's error dialogs, auto-login and the update prompt, and checks that
 * MyFirebaseMessagingService turns a push message into a notification. Most tests first edit the
 * server's JSON through server.read and server.write, so the activity's requests see that data.
 * The helpers fill the fields and click. waitFor then polls until the next started activity or a
 * dialog appears, because results arrive after the click returns. Outcomes are read from the
 * started Intent, DBHelper's stored user, PreferenceUtils and the latest dialog or toast.
 */
package com.fenmezo.nurinori.pdm;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmezo.nurinori.pdm.fcm.MyFirebaseMessagingService;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.activity.ContentCompositionActivity;
import com.fenmezo.nurinori.pdm.ui.activity.LoginActivity;
import com.fenmezo.nurinori.pdm.ui.activity.SplashActivity;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manual login, auto-login with its period and version checks, push messages. */
public class LoginTest extends AppTestBase {

    /**
     * setup() runs create, start and resume, so the views can be clicked at once; preferences
     * written before this call are already in place when the activity starts, which the auto-login
     * test relies on.
     */
    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The id goes in exactly as given, so a whitespace-only id reaches the activity unchanged and
     * refusing it is left to the activity's own check.
     */
    private void enter(LoginActivity login, String id, String password) {
        ((EditText) login.findViewById(R.id.et_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private Intent waitForNext() throws InterruptedException {
        // peekNextStartedActivity only looks at the queue, so polling does not consume the intent.
        waitFor("next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so a later null check in the same test sees
        // only activities started after this one.
        return shadowOf(app).getNextStartedActivity();
    }

    private String errorTitle() throws InterruptedException {
        // Requiring a dialog_title view as well as a showing dialog means a showing dialog without
        // that view does not end the wait.
        waitFor("error dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void manualLoginSavesTheUserAndOpensTheContentBuild() throws Exception {
        JsonObject data = server.read("common/accounts.json").getAsJsonObject();
        data.getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("i_name", "새싹유치원");
        server.write("common/accounts.json", data);
        LoginActivity login = openLogin();
        enter(login, "teacher", "pdm1234");
        Intent next = waitForNext();
        assertEquals(ContentCompositionActivity.class.getName(), next.getComponent().getClassName());
        User user = DBHelper.getInstance().findUser();
        // The stored token equals the typed id, not a value generated by the server.
        assertEquals("teacher", user.getToken());
        assertEquals("새싹유치원", user.getCity());
        // A successful login records the app's version name, which auto-login compares later on.
        assertEquals("0.9.4", PreferenceUtils.getString2(app, "version_name", ""));
    }

    @Test
    public void anAccountWithoutTypeAndAgePicksBothAndTheServerKeepsTheAge() throws Exception {
        JsonObject data = server.read("common/accounts.json").getAsJsonObject();
        JsonObject account = data.getAsJsonArray("accounts").get(0).getAsJsonObject();
        // Blank i_gubun and useAge make the app ask the user for both before it continues.
        account.addProperty("i_gubun", "");
        account.addProperty("useAge", "");
        server.write("common/accounts.json", data);
        enter(openLogin(), "teacher", "pdm1234");
        waitFor("type picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnAge4) != null);
        Dialog typePicker = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, typePicker.findViewById(R.id.btnAge5).getVisibility());
        typePicker.findViewById(R.id.btnAge4).performClick();
        typePicker.findViewById(R.id.btnNext).performClick();
        Dialog agePicker = ShadowDialog.getLatestDialog();
        assertTrue(agePicker != typePicker && agePicker.isShowing());
        agePicker.findViewById(R.id.btnAge5).performClick();
        agePicker.findViewById(R.id.btnNext).performClick();
        assertEquals(ContentCompositionActivity.class.getName(), waitForNext().getComponent().getClassName());
        User user = DBHelper.getInstance().findUser();
        assertEquals("10002", user.getCountry());
        assertEquals("00000026", user.getAddress());
        assertEquals("00000026", server.read("common/accounts.json").getAsJsonObject().getAsJsonArray("accounts")
                .get(0).getAsJsonObject().get("useAge").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        LoginActivity login = openLogin();
        enter(login, "teacher", "wrong");
        assertEquals("오류 코드 101", errorTitle());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyIdIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = openLogin();
        // A whitespace-only id is refused with a toast, and no loading dialog is left showing, so
        // no request was made.
        enter(login, "  ", "pdm1234");
        assertEquals(app.getString(R.string.warn_empty_id), ShadowToast.getTextOfLatestToast());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading == null || !loading.isShowing());
    }

    @Test
    public void autoLoginOfTheShippedAccountEndsInError103() throws Exception {
        // A stored user, saveAccount true and a stored version name equal to the app's make
        // LoginActivity try auto-login as soon as it opens.
        signIn();
        PreferenceUtils.putBoolean(app, "saveAccount", true);
        PreferenceUtils.putString2(app, "version_name", "0.9.4");
        LoginActivity login = openLogin();
        assertEquals("오류 코드 103", errorTitle());
        // After error 103 the login form is shown, with the saved id filled in.
        assertTrue(login.findViewById(R.id.login_layout).isShown());
        assertEquals("teacher", ((EditText) login.findViewById(R.id.et_id)).getText().toString());
        // Idling the main looper runs any delayed work, so a start queued later would still be
        // caught by the null check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aHigherServerVersionAsksForTheUpdate() throws Exception {
        // Raising the server's version to "126" makes the update dialog appear on open. Its button
        // starts ACTION_VIEW on server_path and finishes the login screen.
        JsonObject version = server.read("common/app_version.json").getAsJsonObject();
        version.addProperty("version", "126");
        server.write("common/app_version.json", version);
        LoginActivity login = openLogin();
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnAxpdate) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAxpdate).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(version.get("server_path").getAsString(), store.getDataString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aPushMessagePostsANotificationThatOpensSplash() throws Exception {
        // The service gets push_pkid and body as data. It must post exactly one notification whose
        // text is the body. Sending its contentIntent opens SplashActivity with push_pkid in the
        // PUSH extra.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("push_pkid", "7").addData("body", "내일은 현장 학습입니다.").build());
        NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("내일은 현장 학습입니다.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("PUSH"));
    }
}
