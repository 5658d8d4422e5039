/*
 * Tests the process start and the order of the splash screen's steps: explain and request
 * permissions, ask for a storage folder through the system picker, then start login.
 * pickFolderAndAwaitLogin finishes that sequence from the folder dialog onward. Three paths share
 * it: permissions granted up front, a cancelled picker, and a permission allowed later in the
 * settings.
 */
package com.fenmezo.nurinori.pdm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.fenmezo.nurinori.pdm.ui.activity.LoginActivity;
import com.fenmezo.nurinori.pdm.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The process start and the splash screen. */
public class StartTest extends AppTestBase {

    /**
     * Finding no user, without an exception, shows that the database opens and starts empty.
     */
    @Test
    public void applicationSetsUpTheDefaultRealm() {
        // MyApplication.onCreate set the default configuration that DBHelper opens
        assertNull(DBHelper.getInstance().findUser());
    }

    @Test
    public void splashExplainsMissingPermissionsFirst() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // its button asks for the permissions
        dialog.findViewById(R.id.cancel_button).performClick();
        // The splash uses request code 101; the settings test passes the same code back to
        // onRequestPermissionsResult.
        assertEquals(101, shadowOf(splash).getLastRequestedPermission().requestCode);
    }

    @Test
    public void splashWithPermissionsAndAPickedFolderOpensLogin() throws Exception {
        grantPermissions();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("PUSH", "7")).setup();
        pickFolderAndAwaitLogin(splash.get());
        // The PUSH extra arrives as the string 7 and is stored as the int 7 under PUSH_PKID.
        assertEquals(7, PreferenceUtils.getInt2(app, "PUSH_PKID", 0));
    }

    @Test
    public void aCancelledFolderPickerAsksForTheFolderAgain() throws Exception {
        grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.cancel_button).performClick();
        Intent picker = shadowOf(splash).getNextStartedActivityForResult().intent;
        // The picker's launch is also taken off the application's queue of started activities, so
        // the login wait sees only what starts after it.
        shadowOf(app).getNextStartedActivity();
        shadowOf(splash).receiveResult(picker, Activity.RESULT_CANCELED, null);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != first && again.isShowing());
        pickFolderAndAwaitLogin(splash);
    }

    @Test
    public void aPermissionAllowedInTheSettingsLetsSplashGoOn() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        String[] asked = shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // New int arrays hold 0, which is PERMISSION_GRANTED, so only the first permission is
        // denied.
        results[0] = PackageManager.PERMISSION_DENIED;
        splash.get().onRequestPermissionsResult(101, asked, results);
        // the denied dialog's "설정" opens the app's settings, where the user allows it
        shadowOf(app).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        grantPermissions();
        // Pausing and resuming stands for coming back from the settings with the permission
        // granted; the folder dialog must then be the latest dialog.
        splash.pause().resume();
        pickFolderAndAwaitLogin(splash.get());
    }

    /** The storage-folder dialog's button, the system folder picker's answer, then login. */
    private void pickFolderAndAwaitLogin(SplashActivity splash) throws Exception {
        Dialog folderDialog = ShadowDialog.getLatestDialog();
        folderDialog.findViewById(R.id.cancel_button).performClick();
        Intent picker = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(app).getNextStartedActivity();
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK, pickedFolder());
        // peekNextStartedActivity leaves the queue untouched, and the wait ends once the next
        // activity started is LoginActivity.
        waitFor("login", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
