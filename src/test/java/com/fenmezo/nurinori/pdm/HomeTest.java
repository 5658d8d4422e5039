/*
 * Robolectric tests of HomeActivity's shell: the tab bar and fragment containers, back handling,
 * download broadcasts, the hub's server lists and helper picker, the tutorial, the settings screen
 * and logout. openHome() signs in, grants the storage folder and sets the tutorial preference
 * before building the activity, so each test starts from the state login leaves. in() finds
 * fragments by container id and text() reads TextViews. Results are checked against the `server`
 * object's JSON, preferences and started intents. Clicks that commit fragment transactions are
 * followed by main-looper idling so the commits finish.
 */
package com.fenmezo.nurinori.pdm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.data.MyClassDataManager;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.ui.activity.DownloadActivity;
import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.fenmezo.nurinori.pdm.ui.activity.LoginActivity;
import com.fenmezo.nurinori.pdm.ui.fragment.DownloadManagerFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.MainFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.SettingsFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.TutorialFragment;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell, main hub, tutorial, settings and logout. */
public class HomeTest extends AppTestBase {

    /** HomeActivity as login leaves it: the user signed in, the storage folder granted. */
    private HomeActivity openHome(boolean tutorialSeen) throws Exception {
        signIn();
        grantStorageFolder();
        // false makes home show TutorialFragment in R.id.container when it starts; true skips it.
        PreferenceUtils.putBoolean(app, "TUTORIAL_DO_NOT_AGAIN", tutorialSeen);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // idle() runs tasks that are already due without moving the clock, so posted fragment
        // commits finish.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home;
    }

    private Fragment in(HomeActivity home, int container) {
        // Null when nothing is in that container.
        return home.getSupportFragmentManager().findFragmentById(container);
    }

    private SettingsFragment openSettings(HomeActivity home) {
        home.findViewById(R.id.btn_tab_settings).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Null if settings did not open. The cast throws if another fragment type is in the
        // settings container.
        return (SettingsFragment) in(home, R.id.container_fragment_settings);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabButtonsPutTheirFragmentsInTheirContainers() throws Exception {
        HomeActivity home = openHome(true);
        assertTrue(in(home, R.id.fl_home) instanceof MainFragment);
        assertTrue(openSettings(home) != null);
        home.findViewById(R.id.btn_tab_main).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(in(home, R.id.container_fragment_settings));
        // Switching back to the main tab removes settings without stacking it, so the back stack
        // stays empty.
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(in(home, R.id.fl_home).isVisible());
    }

    @Test
    public void backFromATabReturnsToTheHub() throws Exception {
        HomeActivity home = openHome(true);
        openSettings(home);
        assertTrue(home.findViewById(R.id.btn_tab_settings).isSelected());
        // The first back closes the open tab and deselects its button.
        home.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FragmentManager manager = home.getSupportFragmentManager();
        assertEquals(0, manager.getBackStackEntryCount());
        assertNull(in(home, R.id.container_fragment_settings));
        assertFalse(home.findViewById(R.id.btn_tab_settings).isSelected());
        assertTrue(in(home, R.id.fl_home).isVisible());
        // with nothing left to close, back only warns of the exit
        home.onBackPressed();
        // The field is read directly: this press sets it, and the activity does not finish.
        assertTrue(home.backPressedOnce);
        assertFalse(home.isFinishing());
        assertEquals("뒤로가기 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        // the exit window closes after two seconds
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Advancing the clock 2 s runs the delayed reset posted by the first press.
        assertFalse(home.backPressedOnce);
    }

    @Test
    public void downloadBroadcastsDriveTheTabBar() throws Exception {
        HomeActivity home = openHome(true);
        ImageButton download = home.findViewById(R.id.btn_tab_download);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // sendBroadcastSync delivers to registered receivers before it returns, so each assertion
        // can follow without idling.
        broadcasts.sendBroadcastSync(new Intent("add_download_contents"));
        assertTrue(((AnimationDrawable) download.getDrawable()).isRunning());
        broadcasts.sendBroadcastSync(new Intent("complete_download_contents"));
        // Once the download completes, the tab icon is no longer an animation.
        assertFalse(download.getDrawable() instanceof AnimationDrawable);
        broadcasts.sendBroadcastSync(new Intent("not_enough_storage_space"));
        // The storage failure opens a dialog, and its message view is found through the window's
        // decor view.
        assertEquals(app.getString(R.string.text_download_fail_no_storage),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
    }

    @Test
    public void hubShowsTheRecommendationsAndGoodsOfTheServer() throws Exception {
        PreferenceUtils.putInt(app, "PUSH_PKID", 7); // the push that opened the app (Splash)
        HomeActivity home = openHome(true);
        RecyclerView recommends = home.findViewById(R.id.recommend_list);
        RecyclerView goods = home.findViewById(R.id.goods_banner);
        // The lists get adapters only when the server answers, so the test waits for both.
        waitFor("hub lists", () -> recommends.getAdapter() != null && goods.getAdapter() != null);
        // teacher: age 00000024, type 10002 -> recommends 901, 902, 904, 906; goods 31..33 in period and use
        assertEquals(4, recommends.getAdapter().getItemCount());
        assertEquals(3, goods.getAdapter().getItemCount());
        // One dot per goods banner, matching the three goods.
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.goods_dots)).getAdapter().getItemCount());
        // The title of activity 5001 in activities.json is expected on the first recommendation
        // row.
        String first = server.read("contents/activities.json").getAsJsonObject().getAsJsonArray("activities")
                .asList().stream().filter(a -> a.getAsJsonObject().get("pkid").getAsInt() == 5001)
                .findFirst().get().getAsJsonObject().get("title").getAsString();
        // The list has no child rows until it is measured and laid out. A 1280 × 400 frame leaves
        // room for the first row.
        recommends.measure(0, 0);
        recommends.layout(0, 0, 1280, 400);
        assertEquals(first, text(recommends.getChildAt(0), R.id.item_recommend_title));
        // and the push is reported as read once
        waitFor("push report", () -> PreferenceUtils.getInt2(app, "PUSH_PKID", 0) == 0);
        // The server must record read_yn "Y" for push 7 under key 1001.
        assertEquals("Y", server.read("myclass/push_status.json").getAsJsonObject().getAsJsonObject("1001")
                .getAsJsonObject("7").get("read_yn").getAsString());
    }

    @Test
    public void aHelperPickedOnTheHubShowsOnTheStickerWall() throws Exception {
        HomeActivity home = openHome(true);
        // the device holds the class of the server, as my class's sync leaves it (in this test's store,
        // where the blender looks for it: the class managers of an earlier test hold that test's store)
        ReflectionHelpers.setStaticField(MyClassDBManager.class, "instance", null);
        ReflectionHelpers.setStaticField(MyClassDataManager.class, "instance", null);
        // After the reset, getInstance("teacher", 24) builds the class store used from here on.
        MyClassDBManager classes = MyClassDBManager.getInstance("teacher", 24);
        classes.updateClassRoom("햇님반", null, null);
        // Each server child of class 24 is added with its name, birthday, year and gender, given
        // its childKey and put in the room named by updateClassRoom.
        for (JsonElement e : server.read("myclass/teacher.json").getAsJsonObject().getAsJsonObject("classes")
                .getAsJsonObject("24").getAsJsonArray("children")) {
            JsonObject c = e.getAsJsonObject();
            int id = classes.addChild(c.get("childName").getAsString(), c.get("childBirthDay").getAsString(), null, null,
                    c.get("year").getAsInt(), c.get("gender").getAsString());
            classes.updateChildKey(id, c.get("childKey").getAsString());
            classes.addChildToRoom(classes.getChildById(id));
        }
        home.findViewById(R.id.tool_blender).performClick();
        Dialog blender = ShadowDialog.getLatestDialog();
        blender.findViewById(R.id.prevbtn).performClick();
        // prevbtn starts the pick. The test treats save_Btn being shown as the sign that a child
        // was picked.
        waitFor("pick", () -> blender.findViewById(R.id.save_Btn).isShown());
        // The picked child's name is read from the first result slot.
        String picked = text(blender.findViewById(R.id.imgset_r1), R.id.child_name_r1);
        blender.findViewById(R.id.save_Btn).performClick();
        assertEquals("오늘의 도우미: " + picked, text(home.findViewById(R.id.fl_home), R.id.sticker_wall_text));
        // stored when the server answers: the hub shows it when it starts again
        waitFor("saved", () -> classes.getRoomChildren().stream().anyMatch(c -> picked.equals(c.readMemo()) && "Y".equals(c.readHelperYn())));
        // A new activity must read the stored helper back from the class store.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("오늘의 도우미: " + picked, text(again.findViewById(R.id.fl_home), R.id.sticker_wall_text));
    }

    @Test
    public void tutorialPagesAndDoNotShowAgain() throws Exception {
        HomeActivity home = openHome(false);
        Fragment tutorial = in(home, R.id.container);
        assertTrue(tutorial instanceof TutorialFragment);
        View root = tutorial.getView();
        assertEquals("홈 화면 (1/3)", text(root, R.id.tutorial_page_indicator));
        // The previous button is disabled on page 1, and next is disabled on page 3 after two next
        // clicks.
        assertFalse(root.findViewById(R.id.tutorial_pre_button).isEnabled());
        root.findViewById(R.id.tutorial_next_button).performClick();
        root.findViewById(R.id.tutorial_next_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("우리 반 (3/3)", text(root, R.id.tutorial_page_indicator));
        assertFalse(root.findViewById(R.id.tutorial_next_button).isEnabled());
        root.findViewById(R.id.tutorial_do_not_again_check).performClick();
        assertTrue(((CheckBox) root.findViewById(R.id.tutorial_do_not_again_check)).isChecked());
        root.findViewById(R.id.tutorial_close_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(in(home, R.id.container));
        // With a default of false, true can only come from the checked box written on close.
        assertTrue(PreferenceUtils.getBoolean2(app, "TUTORIAL_DO_NOT_AGAIN", false));
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With the preference now set, the new home adds no back-stack entry.
        assertEquals(0, again.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void settingsShowTheAccount() throws Exception {
        View root = openSettings(openHome(true)).getView();
        // These values follow the account that signIn() sets up; the team info block is hidden for
        // it.
        assertEquals("teacher", text(root, R.id.tv_user_name));
        assertEquals("3세", text(root, R.id.tv_user_age));
        assertTrue(text(root, R.id.tv_left_date).endsWith("(~2024.02.29)"));
        assertEquals("0.9.4", text(root, R.id.tv_version));
        assertEquals(View.GONE, root.findViewById(R.id.layout_teamInfo).getVisibility());
    }

    @Test
    public void settingsEntriesOpenTutorialHomepageAndDownloads() throws Exception {
        HomeActivity home = openHome(true);
        View root = openSettings(home).getView();
        root.findViewById(R.id.layout_tutorial).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment tutorial = in(home, R.id.fragment_container_home);
        // Opened from settings, the tutorial sits in fragment_container_home and hides its
        // do-not-show-again check box.
        assertEquals(View.GONE, tutorial.getView().findViewById(R.id.tutorial_do_not_again_check).getVisibility());
        tutorial.getView().findViewById(R.id.tutorial_close_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(in(home, R.id.fragment_container_home));
        // Closing it leaves the settings fragment visible underneath.
        assertTrue(in(home, R.id.container_fragment_settings).isVisible());

        root.findViewById(R.id.layout_homepage).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        root.findViewById(R.id.layout_download).performClick();
        // The downloads entry starts DownloadActivity for a result. Replying RESULT_OK then makes
        // home show DownloadManagerFragment.
        Intent download = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        shadowOf(home).receiveResult(download, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(in(home, R.id.fragment_container_home) instanceof DownloadManagerFragment);
    }

    @Test
    public void logoutReturnsToLoginWithTheSavedAccountCleared() throws Exception {
        HomeActivity home = openHome(true);
        // Set after home opens, so the logout click must clear it.
        PreferenceUtils.putBoolean(app, "saveAccount", true);
        openSettings(home).getView().findViewById(R.id.logout_btn).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK in the flags drops home from the task when login opens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The default here is true, so false can only come from logout writing the preference.
        assertFalse(PreferenceUtils.getBoolean2(app, "saveAccount", true));
    }
}
