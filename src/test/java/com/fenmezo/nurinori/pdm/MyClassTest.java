/*
 * Robolectric tests that drive the my-class screen of HomeActivity from end to end, then check the
 * device store and the fake server's JSON document. Most tests call openMyClass first: it sets the
 * preconditions, builds the activity and stores it in homeController and home, and every view
 * helper reads those two fields, so the helpers only work after it. db(), serverClass() and
 * serverChild() fetch fresh state on every call, so the conditions given to waitFor see each new
 * write. Private fields and Realm instances are reached through field(), so tests can seed data
 * inside their own transactions. Timers are advanced through the main looper's shadow, and
 * background work is awaited through waitFor conditions.
 */
package com.fenmezo.nurinori.pdm;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;
import com.fenmezo.nurinori.pdm2.model.MyClassDataSync;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.fenmezo.nurinori.pdm.ui.dialog.SandglassDialog;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;
import com.fenmezo.nurinori.pdm2.ui.MyClassSubAbsentFragment;
import com.fenmezo.nurinori.pdm2.ui.MyClassSubChildClassFragment;

import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.fenmezo.nurinori.pdm.data.MyClassDataManager;
import com.fenmezo.nurinori.pdm.interfaces.MyClassCallbackListener;
import com.fenmezo.nurinori.pdm.model.ContentsDownloadService;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm2.ui.MyClassSubDownloadFragment;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.time.Duration;
import java.util.Calendar;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.realm.Realm;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Open_YM;
import com.fenmezo.nurinori.pdm.model.contents.Download_Contents;
import com.jaredrummler.materialspinner.MaterialSpinner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My class, opened by the home shell's my-class button. */
public class MyClassTest extends AppTestBase {

    /**
     * Set by openMyClass and used to replay lifecycle steps, such as the pause-and-resume round
     * trip in the photo-picker test.
     */
    private ActivityController<HomeActivity> homeController;
    /**
     * The started HomeActivity; view(), sub() and dialogFragment() all read from it, so it must be
     * set before they run.
     */
    private HomeActivity home;

    /** A device that has no class yet: the class-register managers open this test's store. */
    @Before
    public void deviceWithoutClass() throws Exception {
        freshClassRegister();
    }

    /**
     * Grants permissions, grants the storage folder, signs in and builds the contents, in that
     * order, before the activity exists. It then opens the my-class tab and returns the fragment
     * tagged FRAGMENT_MYCLASS once both the class room and a sub-fragment are present.
     */
    private Fragment openMyClass() throws Exception {
        grantPermissions();
        grantStorageFolder();
        signIn();
        buildContents();
        // Stored before buildActivity so that the preference is already in place while the
        // activity goes through setup.
        PreferenceUtils.putBoolean(app, "TUTORIAL_DO_NOT_AGAIN", true);
        // setup() takes the activity through create, start and resume, so its views exist for the
        // click that follows.
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
        home.findViewById(R.id.btn_tab_myclass).performClick();
        // The class room appears in the device store only after the class has loaded, so reading
        // views any earlier could hit an empty screen.
        waitFor("my class", () -> db().getClassRoom() != null && sub() != null);
        // May be null if the fragment was added under another tag; tests that ignore the return
        // value do not depend on it.
        return home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MYCLASS");
    }

    /**
     * Fetched again on each call rather than cached, so every wait condition asks the manager for
     * the current state.
     */
    private MyClassDBManager db() {
        return MyClassDBManager.getInstance("teacher", 24);
    }

    /**
     * Whatever fragment currently fills the sub container; it changes as tabs are tapped, which is
     * why the tab tests wait on its type.
     */
    private Fragment sub() {
        return home.getSupportFragmentManager().findFragmentById(R.id.sub_fragment_container);
    }

    private View view(int id) {
        return home.findViewById(id);
    }

    /**
     * Walks from the document root through "classes" to key "24" and returns that class object,
     * which is read anew from the server on every call.
     */
    private JsonObject serverClass() {
        try {
            return server.read("myclass/teacher.json").getAsJsonObject().getAsJsonObject("classes").getAsJsonObject("24");
        } catch (java.io.IOException e) {
            // Rethrown unchecked so that lambda conditions and assertions can call this without
            // declaring IOException.
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * Linear scan on childName that returns the first match; tests use a null result to prove a
     * child was deleted on the server.
     */
    private JsonObject serverChild(String name) {
        for (JsonElement c : serverClass().getAsJsonArray("children")) {
            if (name.equals(c.getAsJsonObject().get("childName").getAsString())) return c.getAsJsonObject();
        }
        // No child by that name, which includes a class whose children array is empty.
        return null;
    }

    /**
     * Returns the item at a grid position, or a view inside it when id is non-zero; id 0 returns
     * the whole item view.
     */
    private View gridItem(int position, int id) {
        RecyclerView grid = sub().getView().findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition only finds holders that have been laid out, so the grid
        // is measured and laid out at a fixed 1200 by 800 before the lookup.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1200, 800);
        // Throws NullPointerException if the position lies beyond the laid-out items.
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        // Position 0 is the add tile, so the first child sits at position 1 and an empty class
        // still counts one item.
        return id == 0 ? item : item.findViewById(id);
    }

    /**
     * Waits until the DialogFragment tagged "dialog" exists, has a Dialog and is showing; only
     * then is it safe to look up views inside it.
     */
    private Dialog dialogFragment() throws Exception {
        waitFor("dialog", () -> {
            DialogFragment f = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        // Looked up again by tag, so a second call returns whichever dialog fragment is current
        // under that tag.
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    /** The add tile, a name and a birthday picked in the date picker, save. */
    private Dialog fillNewChild(String name) throws Exception {
        // Tapping the add tile opens the child editor as a DialogFragment, not as a plain Dialog.
        gridItem(0, 0).performClick();
        Dialog d = dialogFragment();
        ((EditText) d.findViewById(R.id.editName)).setText(name);
        // Tapping the year field opens the date picker that confirm later reads back.
        d.findViewById(R.id.txtYear).performClick();
        ((DatePicker) d.findViewById(R.id.datePicker)).updateDate(2022, 4, 7);
        // DatePicker months start at zero, so updateDate(2022, 4, 7) is 7 May 2022, which the
        // server later stores as "20220507".
        d.findViewById(R.id.buttonDateConfirm).performClick();
        // The dialog is returned even when saving is refused, so a caller can check that it is
        // still showing and retry on the same dialog.
        d.findViewById(R.id.buttonSaveChild).performClick();
        return d;
    }

    /**
     * Adds a child through the UI and returns its device record only after the server has it and
     * it has a child key locally.
     */
    private MyClassChild addChild(String name) throws Exception {
        fillNewChild(name);
        // The child key is required before returning because later steps pass readChildKey to
        // markAttendance or compare it with the server's childKey.
        waitFor("child on the server", () -> serverChild(name) != null && childNamed(name) != null && childNamed(name).readChildKey() != null);
        return childNamed(name);
    }

    /**
     * The device record's readMemo is what gets compared with the name; the first match wins, and
     * null means no such child in the room.
     */
    private MyClassChild childNamed(String name) {
        for (MyClassChild c : db().getRoomChildren()) if (name.equals(c.readMemo())) return c;
        return null;
    }

    /**
     * Formatted in the default time zone as yyyyMMdd, the same shape as the entries in the
     * server's absent_list.
     */
    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    @Test
    public void headerShowsTheClass() throws Exception {
        // Header values come from the class fixture held by the fake server.
        openMyClass();
        waitFor("class name", () -> ((TextView) view(R.id.subtitle_text)).getText().toString().contains("햇님반"));
        assertEquals("3세", ((TextView) view(R.id.grade_text)).getText().toString());
        assertEquals("해솔유치원", ((TextView) view(R.id.name_text)).getText().toString());
    }

    @Test
    public void renameReachesServerAndDevice() throws Exception {
        openMyClass();
        // The edit button opens a plain Dialog, so the latest shadow dialog is read instead of the
        // "dialog" fragment.
        view(R.id.edit_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.class_text)).setText("달님반");
        d.findViewById(R.id.confirm_button).performClick();
        // On the device the class name is read back through getTeacher on the class room record.
        waitFor("renamed", () -> "달님반".equals(db().getClassRoom().getTeacher()));
        assertEquals("달님반", serverClass().get("className").getAsString());
        assertTrue(((TextView) view(R.id.subtitle_text)).getText().toString().contains("달님반"));
    }

    /**
     * Saving with an empty name is expected to show the warning toast, keep the dialog open and
     * store nothing; a retry on the same dialog then succeeds.
     */
    @Test
    public void childAddedShowsInGridAndOnServerAndAnEmptyNameIsRefused() throws Exception {
        openMyClass();
        Dialog d = fillNewChild("");
        // The toast text is compared with the resource string, so the check holds in any locale.
        assertEquals(app.getString(R.string.warning_add_child), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertTrue(db().getRoomChildren().isEmpty());
        ((EditText) d.findViewById(R.id.editName)).setText("최하람");
        // The birthday picked before the refused save is still in the dialog, so the retry sends
        // it without picking it again.
        d.findViewById(R.id.buttonSaveChild).performClick();
        waitFor("child on the server", () -> childNamed("최하람") != null && childNamed("최하람").readChildKey() != null && serverChild("최하람") != null);
        // 7 May 2022 from the zero-based DatePicker month 4, stored as yyyyMMdd.
        assertEquals("20220507", serverChild("최하람").get("childBirthDay").getAsString());
        assertEquals(childNamed("최하람").readChildKey(), serverChild("최하람").get("childKey").getAsString());
        // Position 1, because position 0 is the add tile.
        assertEquals("최하람", ((TextView) gridItem(1, R.id.child_name)).getText().toString());
    }

    @Test
    public void childEditedAndDeletedReachTheServer() throws Exception {
        openMyClass();
        addChild("최하람");
        // The edit control inside the first child's tile opens the same editor dialog, prefilled
        // with the child's name.
        gridItem(1, R.id.child_edit).performClick();
        Dialog d = dialogFragment();
        assertEquals("최하람", ((EditText) d.findViewById(R.id.editName)).getText().toString());
        ((EditText) d.findViewById(R.id.editName)).setText("최한결");
        d.findViewById(R.id.buttonSaveChild).performClick();
        waitFor("renamed child", () -> serverChild("최한결") != null);
        // The delete control opens a confirmation dialog.
        gridItem(1, R.id.child_delete).performClick();
        // In this dialog, the view with id cancel_button is the one that carries out the deletion,
        // as the wait below shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        waitFor("deleted", () -> serverChild("최한결") == null && db().getRoomChildren().isEmpty());
        // After the deletion only the add tile remains, so the adapter holds one item.
        assertEquals(1, ((RecyclerView) sub().getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void childEditSurvivesLeavingForThePhotoPicker() throws Exception {
        openMyClass();
        addChild("최하람");
        gridItem(1, R.id.child_edit).performClick();
        Dialog d = dialogFragment();
        ((EditText) d.findViewById(R.id.editName)).setText("최한결");
        // the album takes the screen and gives it back
        homeController.pause().stop().restart().resume();
        // The same Dialog object keeps the typed name through the lifecycle round trip, and saving
        // it still reaches the server.
        assertEquals("최한결", ((EditText) d.findViewById(R.id.editName)).getText().toString());
        d.findViewById(R.id.buttonSaveChild).performClick();
        waitFor("renamed child", () -> serverChild("최한결") != null && childNamed("최한결") != null);
    }

    /** The absent tab's attendance dialog, the first child's page, the toggle. */
    private void toggleAttendanceOfFirstChild() throws Exception {
        // tab_7 opens the absent tab; the wait makes sure its view exists before the dialog button
        // is tapped.
        view(R.id.tab_7_button).performClick();
        waitFor("absent tab", () -> sub() instanceof MyClassSubAbsentFragment && sub().getView() != null);
        view(R.id.absent_dialog_button).performClick();
        // The attendance dialog opens on the first child's page, so with two children this toggles
        // only the child added first.
        dialogFragment().findViewById(R.id.attendanceButton).performClick();
    }

    /**
     * Calendar.MONTH starts at zero, so the middle entry runs from 0 for January to 11 for
     * December; db() calls and the month checks below rely on that.
     */
    private static int[] ymd(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)};
    }

    @Test
    public void attendanceToggleReachesServerAndDevice() throws Exception {
        openMyClass();
        MyClassChild child = addChild("최하람");
        // Today's date is captured before the toggle, so the device check asks about the same day
        // the toggle wrote.
        int[] t = ymd(Calendar.getInstance());
        // The first toggle marks the child absent today: the server's absent_list gains today's
        // date and hasAttendance becomes true on the device.
        toggleAttendanceOfFirstChild();
        waitFor("absent today", () -> serverChild("최하람").getAsJsonArray("absent_list").toString().contains(today())
                && db().hasAttendance(child.readSequence(), t[0], t[1], t[2]));
        // Fetched again by tag, and the second tap undoes the absence on both sides.
        dialogFragment().findViewById(R.id.attendanceButton).performClick();
        waitFor("present again", () -> serverChild("최하람").getAsJsonArray("absent_list").size() == 0
                && !db().hasAttendance(child.readSequence(), t[0], t[1], t[2]));
    }

    @Test
    public void absenceTableShowsTheMonthOfEachChild() throws Exception {
        openMyClass();
        MyClassChild child = addChild("최하람");
        // The last weekday is used so that the mark falls on a day the table shows; it may lie in
        // the previous month.
        Calendar day = TimeUtils.getLastWeekday();
        // The manager's own Realm is borrowed through reflection, because assignNote must run
        // inside a write transaction on that Realm.
        Realm realm = (Realm) field(db(), "realm");
        realm.beginTransaction();
        // Stores that day's yyyyMMdd string on the child through assignNote.
        child.assignNote(new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
        realm.commitTransaction();
        int[] d = ymd(day);
        // The absence is recorded by child key, which addChild made sure is present.
        db().markAttendance(child.readChildKey(), d[0], d[1], d[2]);
        view(R.id.tab_7_button).performClick();
        waitFor("absent tab", () -> sub() instanceof MyClassSubAbsentFragment && sub().getView() != null);
        // When the last weekday falls in an earlier month, one tap on prev brings the table to
        // that month.
        if (d[1] != Calendar.getInstance().get(Calendar.MONTH)) view(R.id.prev_button).performClick();
        // The label shows a one-based month, hence d[1] + 1; for example, zero-based 4 is shown as
        // month 5.
        assertEquals(app.getString(R.string.month_format, d[1] + 1), ((TextView) view(R.id.absent_month_text)).getText().toString());
        TableRow row = tableRow();
        assertEquals("최하람", ((TextView) row.getChildAt(1)).getText().toString());
        ViewGroup cells = (ViewGroup) row.getChildAt(2);
        int marked = -1;
        // Only one cell in the child's row may carry a drawable: a second mark would fail the
        // check that marked is still -1.
        for (int i = 0; i < cells.getChildCount(); i++) {
            Drawable mark = ((ImageView) cells.getChildAt(i)).getDrawable();
            if (mark != null) {
                assertEquals(-1, marked);
                marked = i;
                // The mark must be the pink_x drawable, as the shadow drawable records which
                // resource it was created from.
                assertEquals(R.drawable.pink_x, shadowOf(mark).getCreatedFromResId());
            }
        }
        // Row 0 is the header; its third child holds the day numbers, and the number at the marked
        // index must be the absence's day of the month.
        assertEquals(String.valueOf(d[2]), ((TextView) ((ViewGroup) ((ViewGroup) tableLayout().getChildAt(0)).getChildAt(2)).getChildAt(marked)).getText().toString());
        ViewGroup counts = (ViewGroup) row.getChildAt(3);
        // 결석 1 / 출석 0
        assertEquals("1", ((TextView) counts.getChildAt(0)).getText().toString());
        assertEquals("0", ((TextView) counts.getChildAt(1)).getText().toString());
        // another month of the same school year (which starts in March): no marks
        boolean back = d[1] == Calendar.FEBRUARY;
        // In February the next month would leave the school year, so the test steps back to
        // January instead.
        view(back ? R.id.prev_button : R.id.next_button).performClick();
        // Wraps the month: February (1) going back gives (1 + 11) % 12 + 1 = 1, January, and
        // December (11) going forward gives (11 + 1) % 12 + 1 = 1 as well.
        assertEquals(app.getString(R.string.month_format, (d[1] + (back ? 11 : 1)) % 12 + 1), ((TextView) view(R.id.absent_month_text)).getText().toString());
        // An empty absence count shows that no marks carry over into the other month.
        assertEquals("", ((TextView) ((ViewGroup) tableRow().getChildAt(3)).getChildAt(1)).getText().toString());
    }

    private TableLayout tableLayout() {
        return (TableLayout) view(R.id.absent_table);
    }

    private TableRow tableRow() throws Exception {
        // Two rows mean the header plus one child, so the table has finished building before the
        // child row is read.
        waitFor("table", () -> tableLayout().getChildCount() == 2);
        return (TableRow) tableLayout().getChildAt(1);
    }

    @Test
    public void syncSendsTheClassAndBringsServerAbsencesDown() throws Exception {
        openMyClass();
        MyClassChild child = addChild("최하람");
        Calendar before = Calendar.getInstance();
        // An absence three days back is written only to the server copy, so the test can see
        // whether sync brings it down.
        before.add(Calendar.DATE, -3);
        int[] d = ymd(before);
        JsonObject data = server.read("myclass/teacher.json").getAsJsonObject();
        JsonObject room = data.getAsJsonObject("classes").getAsJsonObject("24");
        for (JsonElement c : room.getAsJsonArray("children")) {
            if ("최하람".equals(c.getAsJsonObject().get("childName").getAsString())) {
                c.getAsJsonObject().getAsJsonArray("absent_list").add(new SimpleDateFormat("yyyyMMdd").format(before.getTime()));
            }
        }
        server.write("myclass/teacher.json", data);
        // The fixture holds a child that exists only on the server; it is checked first so that
        // its later absence proves the sync removed it.
        assertNotNull(serverChild("김하늘"));
        ((View) sub().getView().findViewById(R.id.sync_btn)).performClick();
        // the device is the master: a child only on the server is deleted there, absences come down
        waitFor("absence down", () -> db().hasAttendance(child.readSequence(), d[0], d[1], d[2]));
        assertNull(serverChild("김하늘"));
        assertNotNull(serverChild("최하람"));
    }

    @Test
    public void syncOnADeviceWithoutTheClassBringsItDown() throws Exception {
        // openMyClass is skipped, so the device has no class and the sync must fetch the whole
        // class.
        signIn();
        buildContents();
        // A one-element array lets the anonymous listener write a result the wait can read: 0
        // means pending, 1 success and -1 failure.
        int[] result = new int[1];
        // Constructing MyClassDataSync is enough to start the sync; no further call is made.
        new MyClassDataSync(app, DBHelper.getInstance().findUser(), new MyClassCallbackListener() {
            @Override public void onSuccess() { result[0] = 1; }
            @Override public void onFailure() { result[0] = -1; }
        });
        waitFor("sync", () -> result[0] != 0);
        assertEquals(1, result[0]);
        assertEquals("햇님반", db().getClassRoom().getTeacher());
        assertEquals(3, db().getRoomChildren().size());
    }

    @Test
    public void blenderPicksAmongThePresentChildren() throws Exception {
        openMyClass();
        JsonObject data = server.read("myclass/teacher.json").getAsJsonObject();
        // The server's children are cleared first, so that after the sync only the two children
        // added here take part in the pick.
        data.getAsJsonObject("classes").getAsJsonObject("24").add("children", new com.google.gson.JsonArray());
        server.write("myclass/teacher.json", data);
        addChild("최하람");
        MyClassChild present = addChild("정다온");
        // Only the first child, added first, is marked absent, which leaves the second as the only
        // present child.
        toggleAttendanceOfFirstChild();
        waitFor("absent", () -> serverChild("최하람").getAsJsonArray("absent_list").size() == 1);
        // Confirming the attendance dialog is expected to switch to the child tab, where the
        // blender button lives.
        dialogFragment().findViewById(R.id.attendanceConfirm).performClick();
        waitFor("child tab", () -> sub() instanceof MyClassSubChildClassFragment);
        view(R.id.blender_button).performClick();
        Dialog blender = ShadowDialog.getLatestDialog();
        // This mode hides the second option button in the blender dialog.
        assertEquals(View.GONE, blender.findViewById(R.id.option2_Btn).getVisibility());
        // prevbtn starts the pick, after which the save button appears with the result.
        blender.findViewById(R.id.prevbtn).performClick();
        waitFor("result", () -> blender.findViewById(R.id.save_Btn).isShown());
        assertEquals("정다온", ((TextView) blender.findViewById(R.id.imgset_r1).findViewById(R.id.child_name_r1)).getText().toString());
        // Saving sets helper_yn to Y for the picked child on the server and on the device, and to
        // N for the absent one.
        blender.findViewById(R.id.save_Btn).performClick();
        waitFor("helper saved", () -> "Y".equals(serverChild("정다온").get("helper_yn").getAsString())
                && "Y".equals(present.readHelperYn()) && "N".equals(childNamed("최하람").readHelperYn()));
    }

    @Test
    public void sandglassCountsDownToItsAlarm() throws Exception {
        openMyClass();
        view(R.id.sandglass_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.secondPicker)).setValue(3);
        // Starts a three-second countdown that runs on the main looper.
        d.findViewById(R.id.btnStartTimer).performClick();
        // Looper time is advanced by hand: after 1.5 s the display reads 01, and after another 2 s
        // it reads 00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("01", ((TextView) d.findViewById(R.id.txtSeconds)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("00", ((TextView) d.findViewById(R.id.txtSeconds)).getText().toString());
        Fragment myClass = home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MYCLASS");
        // The dialog and its alarm player are private, so reflection reads them to check that the
        // alarm started when the countdown reached zero.
        SandglassDialog sandglass = (SandglassDialog) field(myClass, "sandglassDialog");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) field(sandglass, "alarmSound")).getState());
    }


    @Test
    public void classPhotoIsCroppedCopiedAndUploaded() throws Exception {
        openMyClass();
        // the device's crop activity
        ComponentName cropper = new ComponentName("com.android.camera", "com.android.camera.CropActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cropper);
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cropper, crop);
        // The class image opens a choice list, and item 0 leads to the album pick.
        view(R.id.class_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The pick is started for a result, so the shadow records it for the test to answer.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "album.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Answering the pick with a file URI makes the screen launch the crop activity next.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop intent targets the registered cropper with aspectX 3 and names its output URI
        // in EXTRA_OUTPUT.
        Intent cropping = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(cropper, cropping.getComponent());
        assertEquals(3, cropping.getIntExtra("aspectX", 0));
        Uri out = cropping.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] cropped = {4, 5, 6, 7};
        // Bytes written to the crop output stand in for the cropped picture, so the final copy can
        // be compared with them.
        try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
            o.write(cropped);
        }
        shadowOf(home).receiveResult(cropping, Activity.RESULT_OK, new Intent().setData(out));
        // The copy is expected in the files directory under the output URI's last path segment,
        // and its path is stored as the class room's memo.
        String copy = new File(app.getFilesDir(), out.getLastPathSegment()).getAbsolutePath();
        waitFor("uploaded", () -> copy.equals(db().getClassRoom().getMemo()) && serverClass().has("classImage")
                && !serverClass().get("classImage").isJsonNull());
        // Byte equality shows that the cropped output itself was copied rather than the album
        // file.
        assertArrayEquals(cropped, Files.readAllBytes(Paths.get(copy)));
    }

    @Test
    public void downloadsTabListsFinishedDownloadsAndDeletesTheChecked() throws Exception {
        openMyClass();
        ContentsDBManager contents = ContentsDBManager.getInstance();
        List<Integer> ids = new ArrayList<>();
        // Takes the first two songs for that query; subList throws if fewer than two exist.
        for (ContentsObject song : contents.getSongObjects(null, "00000024", "SG03").subList(0, 2)) ids.add(song.getFileId());
        // The service is created and started by hand, then asked to download both songs by file
        // id.
        Robolectric.buildService(ContentsDownloadService.class).create().startCommand(0, 1).get().addContents(new ArrayList<>(ids));
        waitFor("downloaded", () -> contents.getFinishedDownloads().size() == 2);
        view(R.id.tab_9_button).performClick();
        waitFor("downloads tab", () -> sub() instanceof MyClassSubDownloadFragment && sub().getView() != null);
        // Two downloads fit on one page, hence the total of one page.
        assertEquals(" / 1", ((TextView) view(R.id.page_count_txt)).getText().toString());
        RecyclerView page = firstDownloadsPage();
        assertEquals(2, page.getAdapter().getItemCount());
        // This button puts the list into checking mode, so that the checkbox below can be set.
        view(R.id.button).performClick();
        ((CompoundButton) page.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_download)).setChecked(true);
        // layout1 triggers deleting the checked items, and the following dialog's cancel_button
        // confirms it.
        view(R.id.layout1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        waitFor("deleted", () -> contents.getFinishedDownloads().size() == 1);
    }

    private RecyclerView firstDownloadsPage() {
        // The downloads list pages horizontally, and each page item holds its own inner
        // RecyclerView.
        RecyclerView pages = home.findViewById(R.id.download_list);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1200, 700);
        // Both levels need a layout pass before view holders exist, so the outer list is laid out
        // before the inner page is looked up and laid out.
        RecyclerView page = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_recyclerview);
        page.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1200, 700);
        return page;
    }

    @Test
    public void aDownloadedSoundTappedInTheDownloadsTabIsSavedEvenIfTheTabIsLeftAtOnce() throws Exception {
        openMyClass();
        ContentsDBManager contents = ContentsDBManager.getInstance();
        ContentsObject sound = contents.getSoundObjectsList(null, "00000024").get(0);
        // Earlier finished downloads are removed so that the single download below is the first
        // item on the page.
        for (Download_Contents left : contents.getFinishedDownloads()) contents.deleteDownload(app, left.getProgress());
        // The sound is downloaded by its AR file id.
        Robolectric.buildService(ContentsDownloadService.class).create().startCommand(0, 1).get().addContents(new ArrayList<>(List.of(sound.getArFileId())));
        waitFor("downloaded", () -> contents.getFinishedDownloads().size() == 1);
        view(R.id.tab_9_button).performClick();
        waitFor("downloads tab", () -> sub() instanceof MyClassSubDownloadFragment && sub().getView() != null);
        firstDownloadsPage().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgView_filelist).performClick();
        // The played copy is expected in files/player under the subject value of the file's first
        // source entry.
        File played = new File(app.getFilesDir(), "player/" + contents.getSourceFile(contents.getContentsFile(sound.getArFileId()).getSourceFileIds().get(0).getValueText()).getSubjectValue());
        // Real sleeps on a wall-clock limit of 15 s, because the copy is written off the main
        // thread and looper time alone would not move it.
        for (long end = System.currentTimeMillis() + 15000; !played.exists() && System.currentTimeMillis() < end; ) Thread.sleep(20);
        // the child tab replaces the downloads tab before the decrypted copy's message is handled
        view(R.id.tab_6_button).performClick();
        // Runs the tab replacement at once, so that the downloads tab is gone before the copy's
        // completion message is handled.
        home.getSupportFragmentManager().executePendingTransactions();
        // The go_to_play_ar toast shows that the copy was still saved after its tab had left.
        waitFor("saved", () -> app.getString(R.string.go_to_play_ar).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void childTabListsTheYearItShowsAndOpensWithNoOpenYear() throws Exception {
        openMyClass();
        addChild("최하람");
        // The child tab's private starting year is read, so that the open-year rows for exactly
        // that year can be removed.
        int starting = (int) field(sub(), "initialYear");
        Realm realm = (Realm) field(ContentsDBManager.getInstance(), "realm");
        // the starting year not open: the last open year is shown and the grid lists its children
        realm.beginTransaction();
        // With the starting year no longer open, the tab falls back to the last year in the
        // open-year list.
        realm.where(Contents_Open_YM.class).equalTo("year", starting).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        // Read after the deletion, so its last entry is the year the spinner should show.
        List<Integer> open = ContentsDBManager.getInstance().getOpenYmYears(DBHelper.getInstance().findUser().getAddress());
        RecyclerView grid = reopenChildTab();
        // The label's format is filled with that year, so the check holds in any locale.
        assertEquals(String.format(app.getString(R.string.label_year), open.get(open.size() - 1)),
                ((MaterialSpinner) sub().getView().findViewById(R.id.spinner)).getText().toString());
        assertEquals(1, grid.getAdapter().getItemCount());
        // no open year at all: the tab opens on the starting year
        realm.beginTransaction();
        // With no open year left at all, the tab opens on the starting year again, and its grid
        // holds two items.
        realm.where(Contents_Open_YM.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        assertEquals(2, reopenChildTab().getAdapter().getItemCount());
    }

    private RecyclerView reopenChildTab() throws Exception {
        Fragment before = sub();
        view(R.id.tab_6_button).performClick();
        // The new fragment must differ from the old one, or the wait could pass on the old tab's
        // view.
        waitFor("child tab", () -> sub() != before && sub() instanceof MyClassSubChildClassFragment && sub().getView() != null);
        return sub().getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void localPicksReachEveryPresentChild() throws Exception {
        openMyClass();
        int year = 2026;
        for (String name : new String[]{"최하람", "정다온"}) {
            // addChild returns an id that getChildById turns into a record, which is then put in
            // the room for the given year; the empty string and null are passed as they stand.
            db().addChildToRoom(db().getChildById(db().addChild(name, "20220507", "", null, year, "F")));
        }
        MyClassDataManager data = MyClassDataManager.getInstance(app, DBHelper.getInstance().findUser());
        Set<Object> helpers = new HashSet<>(), presenters = new HashSet<>();
        // Each round picks one helper and one presenter and collects them into sets. If each pick
        // took either child with even odds, one would be missed in all 30 rounds only about once
        // in a billion runs.
        for (int i = 0; i < 30; i++) {
            data.pickHelperChildren(1, helpers::addAll, year);
            data.pickPresenterChildren(1, presenters::addAll, year);
        }
        // Both children must appear, showing that every present child can be picked.
        assertEquals(2, helpers.size());
        assertEquals(2, presenters.size());
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException; setAccessible opens private fields.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
