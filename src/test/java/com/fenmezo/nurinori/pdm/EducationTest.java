/*
 * Robolectric tests that sign in, open HomeActivity and drive its education tabs with clicks and
 * touches, then check the screens and started intents against the JSON the inherited `server`
 * object holds for contents, activities, plans and categories. home() must run before any helper
 * that reads `home` or `user`. Every interaction goes through click() or tap(), and both end in
 * idle(), so queued main-looper work and background downloads can finish before the assertions.
 * served() and titles() turn server JSON into expected titles, and assertShows() compares them
 * with a RecyclerView. downloadedDetail() opens an item and waits until each of its files has a
 * downloaded version in ContentsDBManager.
 */
package com.fenmezo.nurinori.pdm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvenia.withpangpang.UnityPlayerActivity;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Version;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.fenmezo.nurinori.pdm.ui.activity.TeachingBoardActivity;
import com.fenmezo.nurinori.pdm.ui.activity.WebViewActivity;
import com.fenmezo.nurinori.pdm.ui.adapter.DetailActivityContentsAdapter;
import com.fenmezo.nurinori.pdm.utils.FileUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The education tabs, opened from the home screen's tab bar, and content playback. */
public class EducationTest extends AppTestBase {
    /**
     * Set by home(), or by signIn() directly. served() and the age and country checks read
     * getAddress() and getCountry() from it, so it must be set before them.
     */
    private User user;
    /**
     * Null until home() runs. list() and most lookups search this activity's views, which also
     * hold the detail screen opened from a grid.
     */
    private HomeActivity home;

    /** Signs in, runs the content build (or its sync) as LoginActivity's next screen, opens home. */
    private void home() throws Exception {
        grantPermissions();
        grantStorageFolder();
        user = signIn();
        composeContents();
        // setup() takes the activity through create, start and resume. The idle() after it lets
        // the tab bar and hub finish loading.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }



    /** Clicks a view and lets the screen settle (the app's single-click guards want 2 s). */
    private void click(View view) throws Exception {
        view.performClick();
        idle();
    }

    /** A short touch, as the detail screen's file rows take it. */
    private void tap(View view) throws Exception {
        // The events are stamped 0 and 10 ms at point (1,1), so down and up make a short tap. Both
        // go to the same view, so its touch listener sees the whole gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /**
     * Advances the main looper clock 25 × 100 ms = 2.5 s, past the 2 s click guards, and runs
     * tasks as they fall due. The 5 ms real sleeps give background threads such as downloads time
     * to post their results between steps.
     */
    private void idle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** The texts the user sees under a view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A GONE or INVISIBLE view drops its whole subtree, so hidden texts are not collected.
        // Texts are gathered in depth-first order.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    private RecyclerView list(int id) {
        // Returns null when the current screen has no view of that id.
        return home.findViewById(id);
    }

    /** The stand-in's items of a kind for the user's age, with a field of a value (null: any). */
    private List<JsonObject> served(String kind, String field, String value) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        // Each top-level array in items.json is one kind, such as "nature", "edu_program" or
        // "safety". The file is read again on every call.
        for (JsonElement e : server.read("contents/items.json").getAsJsonObject().getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            // Both checks are substring matches on Gson's compact JSON text. The user's
            // getAddress() must appear quoted inside "ages". The pair "field":"value" may match at
            // any depth: field cate_code and value 00012 match {"cate_code":"00012",...},
            // including inside nested file objects.
            if (o.getAsJsonArray("ages").toString().contains("\"" + user.getAddress() + "\"")
                    && (field == null || o.toString().contains("\"" + field + "\":\"" + value + "\""))) out.add(o);
        }
        return out;
    }

    private static List<String> titles(List<JsonObject> items) {
        List<String> out = new ArrayList<>();
        // The output keeps the order of the input list. An item without "title" throws.
        for (JsonObject o : items) out.add(o.get("title").getAsString());
        return out;
    }

    /** The list holds the expected items, and every row shown is one of them. */
    private static void assertShows(List<String> expected, RecyclerView list) {
        // The adapter count covers every item, but the loop below only checks the rows currently
        // laid out as children.
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        assertTrue("nothing shown", list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> shown = texts(list.getChildAt(i));
            // retainAll works on the fresh list from texts(), so a row passes when at least one of
            // its visible texts is an expected title.
            shown.retainAll(expected);
            assertFalse("not a served item: " + texts(list.getChildAt(i)), shown.isEmpty());
        }
    }

    /** Opens the detail of the listed item at a position and downloads its files with the add-all button. */
    private List<Contents_File> downloadedDetail(RecyclerView items, int position) throws Exception {
        // Clicking a grid row shows the detail screen inside home. Its file list is read before
        // the add button is pressed, which fixes the set of files to wait on.
        click(items.getChildAt(position));
        List<Contents_File> files = ((DetailActivityContentsAdapter) list(R.id.contents_nuri_list).getAdapter()).getItems();
        click(home.findViewById(R.id.btn_add));
        waitFor("downloads", () -> {
            // One file still without a downloaded version makes the condition false, so waitFor
            // keeps polling.
            for (Contents_File f : files) if (ContentsDBManager.getInstance().getContentsFile(f.getId()).getDownloadedVersion() == null) return false;
            return true;
        });
        // Lets the detail rows rebind to their downloaded state before callers tap them.
        idle();
        return files;
    }

    @Test
    public void educationProgramListsACategoryAndItsDetailShowsTheActivityFiles() throws Exception {
        home();
        click(home.findViewById(R.id.btn_tab_education_program));
        // The category row at index 4 is the one whose grid is checked against the "nature" kind.
        click(list(R.id.categoryRV).getChildAt(4));
        List<JsonObject> nature = served("nature", null, null);
        RecyclerView grid = list(R.id.griddRecyclerView);
        assertShows(titles(nature), grid);
        // an item opens the detail screen with the files of its activity
        String title = ((TextView) grid.getChildAt(0).findViewById(R.id.subtitle_view)).getText().toString();
        click(grid.getChildAt(0));
        assertEquals(title, ((TextView) home.findViewById(R.id.title_main)).getText().toString());
        int activity = 0;
        // Finds the activity by title; with duplicate titles the last match wins. With no match,
        // activity stays 0, files stays 0 and the check below fails.
        for (JsonObject o : nature) if (o.get("title").getAsString().equals(title)) activity = o.get("activity_pkid").getAsInt();
        int files = 0;
        for (JsonElement a : server.read("contents/activities.json").getAsJsonObject().getAsJsonArray("activities"))
            if (a.getAsJsonObject().get("pkid").getAsInt() == activity) files = a.getAsJsonObject().getAsJsonArray("files").size();
        assertTrue(files > 0);
        // The detail list holds one row per file of that activity in activities.json.
        assertEquals(files, list(R.id.contents_nuri_list).getAdapter().getItemCount());
    }

    @Test
    public void hangulStepsListTheirItemsAndDownloadAllQueuesThePickedStep() throws Exception {
        // The download service is started before home() so the downloads queued below are
        // processed.
        startDownloadService();
        home();
        click(home.findViewById(R.id.btn_tab_education_program));
        click(list(R.id.categoryRV).getChildAt(1));
        List<JsonObject> step = new ArrayList<>();
        for (String code : new String[]{"1", "2"}) {
            // Cleared on each pass, so after the loop step holds only the code "2" items, which is
            // the step picked when 전체 받기 is pressed.
            step.clear();
            for (JsonObject o : served("edu_program", "cate_code", "00012"))
                if (o.get("cate_code2").getAsString().equals(code)) step.add(o);
            ArrayList<View> buttons = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT collects views whose text contains the label, and the first
            // match is clicked.
            home.findViewById(R.id.categoryTable).findViewsWithText(buttons, code + "단계", View.FIND_VIEWS_WITH_TEXT);
            click(buttons.get(0));
            // the compact 한글 cards keep their titles hidden
            RecyclerView grid = list(R.id.griddRecyclerView);
            // The subtitle view is read directly, because texts() skips hidden views.
            assertEquals(step.size(), grid.getAdapter().getItemCount());
            for (int i = 0; i < grid.getChildCount(); i++)
                assertTrue(titles(step).contains(((TextView) grid.getChildAt(i).findViewById(R.id.subtitle_view)).getText().toString()));
        }
        // with 2단계 picked, 전체 받기 queues that step's contents and they download
        click(home.findViewById(R.id.downloadAllButton));
        assertEquals("콘텐츠가 다운로드 매니저에 추가되었어요", ShadowToast.getTextOfLatestToast());
        for (JsonObject o : step) {
            // Only each item's first file is waited on, by its contents_pkid.
            int id = o.getAsJsonArray("files").get(0).getAsJsonObject().get("contents_pkid").getAsInt();
            waitFor("download", () -> ContentsDBManager.getInstance().getContentsFile(id).getDownloadedVersion() != null);
        }
    }

    @Test
    public void nuriProcessTableShowsAWeekPickedInThePlanPickerAndTheMonth() throws Exception {
        home();
        click(home.findViewById(R.id.btn_tab_nuriprocess));
        TextView title = home.findViewById(R.id.tv_title);
        // Strips "월" and everything after it, so a title like "3월 누리과정" gives 3.
        int month = Integer.parseInt(title.getText().toString().replaceAll("월.*", ""));
        click(home.findViewById(R.id.ibtn_tool_setting));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picks the first entry of the plan picker's day list. The title check below expects this
        // to be week 1.
        click(((RecyclerView) picker.findViewById(R.id.day_list)).getChildAt(0).findViewById(R.id.btn_item));
        click(picker.findViewById(R.id.layout_complete));
        assertEquals(month + "월 1주 누리과정", title.getText().toString());
        // plans.json keys its entries by month as a string, hence "" + month.
        JsonArray entries = server.read("contents/plans.json").getAsJsonObject().getAsJsonObject("entries").getAsJsonArray("" + month);
        List<String> shown = texts(home.findViewById(R.id.lc_table_root));
        for (JsonElement e : entries)
            assertEquals(e.toString(), e.getAsJsonObject().get("week").getAsInt() == 1, shown.contains(e.getAsJsonObject().get("title").getAsString()));
        click(home.findViewById(R.id.btn_monthly_plan));
        assertEquals(month + "월 누리과정", title.getText().toString());
        shown = texts(home.findViewById(R.id.lc_table_root));
        // In the monthly view every entry of the month must be shown, whatever its week.
        for (JsonElement e : entries) assertTrue(e.toString(), shown.contains(e.getAsJsonObject().get("title").getAsString()));
    }

    @Test
    public void safetyListsTheItemsOfTheCategoryTabPicked() throws Exception {
        home();
        click(home.findViewById(R.id.btn_tab_safety_education));
        // The second safety category (index 1) gives both the tab name to click and the cate_code
        // to filter by.
        JsonObject category = server.read("contents/categories.json").getAsJsonObject().getAsJsonArray("safety").get(1).getAsJsonObject();
        // The tab container's first child holds the tabs. A tab is clicked when any visible text
        // under it equals the category name.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.category_tab)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (texts(tabs.getChildAt(i)).contains(category.get("name").getAsString())) click(tabs.getChildAt(i));
        List<JsonObject> items = served("safety", "cate_code", category.get("code").getAsString());
        // Safety and safety_chant items of the category are expected together in the one list.
        items.addAll(served("safety_chant", "cate_code", category.get("code").getAsString()));
        // An item with an i_gubun value is kept only if that value contains the user's country in
        // quotes. Items without i_gubun always stay.
        items.removeIf(o -> o.has("i_gubun") && !o.get("i_gubun").toString().contains("\"" + user.getCountry() + "\""));
        assertShows(titles(items), list(R.id.rv_contents));
    }

    @Test
    public void oxPangOffersToInstallTheQuizAppAndLaunchesItOnceInstalled() throws Exception {
        // a content update brings the quiz app's file into this device's storage folder
        user = signIn();
        // The served version is set one above the stored one, or to 1 when none is stored, so the
        // content build in home() runs as an update. home() signs in again.
        Contents_Version stored = ContentsDBManager.getInstance().getLatestVersion(user.getAddress(), user.getCountry());
        JsonObject version = server.read("contents/version.json").getAsJsonObject();
        version.addProperty("version", stored == null ? 1 : stored.getVersion() + 1);
        server.write("contents/version.json", version);
        home();
        click(home.findViewById(R.id.btn_tab_ox_pang));
        // Lets the app pass the package-install permission check. Clearing the started activities
        // makes peekNextStartedActivity see only intents started from here on.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(app).clearNextStartedActivities();
        click(home.findViewById(R.id.tv_ox_ppang_two));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        // Accepting the offer must start an intent with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        ComponentName quiz = new ComponentName("com.ek.withoxquiz", "com.ek.withoxquiz.MainActivity");
        // Registers the quiz activity with a MAIN/LAUNCHER filter, as if the app were installed.
        // The second click must then launch it with the mode and age extras.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(quiz);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(quiz, launcher);
        click(home.findViewById(R.id.tv_ox_ppang_two));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(quiz, launch.getComponent());
        assertEquals("QUIZ", launch.getStringExtra("mode"));
        // replaceAll removes every zero from getAddress(), so a value of "00000024" would be sent
        // as "24".
        assertEquals(user.getAddress().replaceAll("0", ""), launch.getStringExtra("age"));
    }

    @Test
    public void withPangPangPlaysAnActivityInTheUnityPlayer() throws Exception {
        startDownloadService();
        home();
        click(home.findViewById(R.id.btn_tab_with_pang_pang));
        // The first grid card's touch area opens the detail screen of its activity.
        click(list(R.id.with_pangpang_grid_recycler).getChildAt(0).findViewById(R.id.voca_item_touch));
        // the activity's PangPang file: a first tap downloads it, the next one plays it
        Contents_File pang = (Contents_File) ((DetailActivityContentsAdapter) list(R.id.contents_nuri_list).getAdapter()).getItems().get(0);
        assertEquals("PANGPANG", pang.getPlatform());
        // The file rows respond to touch events, so tap() is used here instead of click().
        tap(list(R.id.contents_nuri_list).getChildAt(0).findViewById(R.id.touchArea));
        waitFor("download", () -> ContentsDBManager.getInstance().getContentsFile(pang.getId()).getDownloadedVersion() != null);
        idle();
        shadowOf(app).clearNextStartedActivities();
        tap(list(R.id.contents_nuri_list).getChildAt(0).findViewById(R.id.touchArea));
        waitFor("unity", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent unity = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), unity.getComponent().getClassName());
        SourceFile source = ContentsDBManager.getInstance().getSourceFile(pang.getSourceFileIds().get(0).getValueText());
        // The link extra is the source title cut at its first dot and upper-cased, so "abc.mp4"
        // gives "ABC".
        assertEquals(source.getTitleValue().replaceAll("\\..*", "").toUpperCase(), unity.getStringExtra("link"));
        assertEquals(user.getAddress().replaceAll("0", ""), unity.getStringExtra("age"));
        // Builds the player from the captured intent, so it must start with these extras.
        Robolectric.buildActivity(UnityPlayerActivity.class, unity).setup();
        // its video gone from the storage folder: the detail opened again shows it not downloaded
        String name = source.getTitleValue().substring(0, source.getTitleValue().lastIndexOf("."));
        // delete() returns false, which fails the test, unless the file existed under pangpang/mp4
        // in the pdm directory.
        assertTrue(new File(FileUtils.getPdmDirectory(app), "pangpang/mp4/" + name + ".mp4").delete());
        click(home.findViewById(R.id.btn_back));
        click(list(R.id.with_pangpang_grid_recycler).getChildAt(0).findViewById(R.id.voca_item_touch));
        // Reopening the detail screen rechecks the files, and the deleted video leaves the file
        // with no downloaded version.
        assertEquals(null, ContentsDBManager.getInstance().getContentsFile(pang.getId()).getDownloadedVersion());
    }

    @Test
    public void hangulTeachingBoardContentDownloadedAndTappedOpensTheTeachingBoardWithItsImages() throws Exception {
        startDownloadService();
        home();
        click(home.findViewById(R.id.btn_tab_education_program));
        // the top strip's 한글 program: its first content, a teaching board of two images
        JsonObject board = served("edu_program", "cate_code", "00012").get(0);
        int contentsId = board.getAsJsonArray("files").get(0).getAsJsonObject().get("contents_pkid").getAsInt();
        RecyclerView strip = list(R.id.mainRecyclerView);
        View hangul = null;
        for (int i = 0; i < strip.getChildCount(); i++)
            if (texts(strip.getChildAt(i)).contains(app.getString(R.string.edu_program_hangul))) hangul = strip.getChildAt(i);
        click(hangul);
        waitFor("download", () -> ContentsDBManager.getInstance().getContentsFile(contentsId).getDownloadedVersion() != null);
        idle();
        shadowOf(app).clearNextStartedActivities();
        // With the content stored, the second click opens the board instead of downloading it.
        click(hangul);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TeachingBoardActivity.class.getName(), intent.getComponent().getClassName());
        List<String> images = intent.getStringArrayListExtra("TEACHING_BOARD_IMAGE_URIS");
        assertEquals(board.getAsJsonArray("files").size(), images.size());
        // length() is 0 for a missing file as well, so this checks that each path exists and is
        // not empty.
        for (String image : images) assertTrue(image, new File(image).length() > 0);
        TeachingBoardActivity opened = Robolectric.buildActivity(TeachingBoardActivity.class, intent).setup().get();
        assertEquals(board.get("title").getAsString(), ((TextView) opened.findViewById(R.id.textTitle)).getText().toString());
    }

    @Test
    public void playbackOpensTheViewerOfEachTypeAndReportsAMissingFile() throws Exception {
        // the contents store outlives each test's storage folder: where an earlier test's build kept
        // the common HTML5 package, a content update stores it in this one
        user = signIn();
        // getAppFile() is null when no common package was ever stored. Clearing the flag by
        // contents id lets the update store it again.
        Contents_File common = ContentsDBManager.getInstance().getAppFile();
        if (common != null) ContentsDBManager.getInstance().clearFileFlag(common.getContentsId());
        Contents_Version stored = ContentsDBManager.getInstance().getLatestVersion(user.getAddress(), user.getCountry());
        JsonObject version = server.read("contents/version.json").getAsJsonObject();
        // As in the quiz test, a version above the stored one makes home() run a content update.
        version.addProperty("version", stored == null ? 1 : stored.getVersion() + 1);
        server.write("contents/version.json", version);
        startDownloadService();
        home();
        click(home.findViewById(R.id.btn_tab_education_program));
        click(list(R.id.categoryRV).getChildAt(4));
        // The first item of the fifth category. The final types check requires its files to be one
        // IMAGE and then one HTML5, in that order.
        List<Contents_File> files = downloadedDetail(list(R.id.griddRecyclerView), 0);
        List<String> types = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            Contents_File file = files.get(i);
            types.add(file.getFileType());
            // Cleared for each file, so the else branch reads only the intent this tap started.
            shadowOf(app).clearNextStartedActivities();
            tap(list(R.id.contents_nuri_list).getChildAt(i).findViewById(R.id.touchArea));
            if (file.getFileType().equals("IMAGE")) {
                Dialog viewer = ShadowDialog.getLatestDialog();
                assertEquals(file.getTitle(), ((TextView) viewer.findViewById(R.id.titleText)).getText().toString());
                // The viewer's list holds one page per source file of the content.
                assertEquals(file.getSourceFileIds().size(), ((RecyclerView) viewer.findViewById(R.id.mainRecyclerView)).getAdapter().getItemCount());
                // the shown image's name, without its folder or extension
                List<String> names = new ArrayList<>();
                for (int s = 0; s < file.getSourceFileIds().size(); s++)
                    names.add(new File(PlayContentUtils.getCachedFilePath(app, ContentsDBManager.getInstance().getSourceFile(file.getSourceFileIds().get(s).getValueText()))).getName().replaceAll("\\..*", ""));
                String shownName = ((TextView) viewer.findViewById(R.id.fileNameText)).getText().toString();
                assertTrue(shownName, names.contains(shownName));
            } else {
                Intent web = shadowOf(app).getNextStartedActivity();
                assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
                // The url extra must equal the first source file id's value text unchanged; "" +
                // makes it a String for the comparison.
                assertEquals("" + file.getSourceFileIds().get(0).getValueText(), web.getStringExtra("url"));
                // the common package's player page, unpacked at home's start, and the content it shows
                assertTrue(new File(app.getCacheDir(), "html5/index.html").exists());
                assertTrue(new File(app.getCacheDir(), "html5/assets/contents/index.html").exists());
            }
        }
        assertEquals(Arrays.asList("IMAGE", "HTML5"), types);
        // a stored file gone from the storage folder asks for a new download
        click(home.findViewById(R.id.btn_back));
        // Item 1 of the same grid, downloaded fresh. Its first file's first source file is deleted
        // from the pdm directory, using its description value as the relative path.
        files = downloadedDetail(list(R.id.griddRecyclerView), 1);
        SourceFile image = ContentsDBManager.getInstance().getSourceFile(files.get(0).getSourceFileIds().get(0).getValueText());
        assertTrue(new File(FileUtils.getPdmDirectory(app), image.getDescriptionValue()).delete());
        tap(list(R.id.contents_nuri_list).getChildAt(0).findViewById(R.id.touchArea));
        // The tap on the row with the missing file must show this toast.
        assertEquals("파일을 찾을수 없습니다. 재 다운로드가 필요합니다.", ShadowToast.getTextOfLatestToast());
    }
}
