/*
 * Drives the home screen under Robolectric to scrap stories into folders, then checks that the
 * server's scraps.json and the device's scrap store agree. Setup signs in and composes contents
 * only for the first test of the class. The server's scraps.json is carried from one test to the
 * next through a static copy: @After reads it and @Before writes it back. storyTab opens the story
 * list, scrapStory opens a row's folder dialog, addFolder and pick work that dialog, and myScraps
 * walks to one folder's scrap list, while onServer and folder read the two stores by folder name.
 */
package com.fenmezo.nurinori.pdm;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Folder;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.MyScrapDBManager;
import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.fenmezo.nurinori.pdm.ui.adapter.ChildrenStoryAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.StoryScrapAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scrap folders and scraps, on the server and on the device. */
public class ScrapTest extends AppTestBase {
    /**
     * Static, so it outlives the instance JUnit creates for each test; once it is true, later
     * tests skip signIn and composeContents and reuse the device state the first test left.
     */
    private static boolean built;
    /** The server's scraps as the last test left them, so that they match the device's store. */
    private static JsonElement scraps;
    /**
     * The device's scrap store for the signed-in user, looked up again before each test from the
     * address held by DBHelper's stored user.
     */
    private MyScrapDBManager local;

    @Before
    public void signedInWithContents() throws Exception {
        grantPermissions();
        grantStorageFolder();
        if (!built) {
            signIn();
            composeContents();
            built = true;
        }
        // Null until the first test ends, so the first test sees the server's scraps as they
        // start, and each later test gets back what the previous one left.
        if (scraps != null) server.write("scrap/scraps.json", scraps);
        local = MyScrapDBManager.getInstance("teacher", DBHelper.getInstance().findUser().getAddress());
    }

    @After
    public void keepServerScraps() throws Exception {
        // @After runs after failing tests too, so the next @Before restores the server's state
        // even after a failure.
        scraps = server.read("scrap/scraps.json");
    }

    /**
     * Moves the clock on 3 s before each click, so every click lands at least 3 s after the
     * previous one. It then runs the main looper for 500 ms, so the work the click posts, such as
     * showing a dialog, has happened when the caller looks.
     */
    private static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The folder dialog that scrapping the story tab's row opens. */
    private Dialog scrapStory(HomeActivity home, int row) throws Exception {
        RecyclerView list = home.findViewById(R.id.list_recycler);
        // The row must already be bound, because findViewHolderForAdapterPosition gives null for a
        // row that is not laid out.
        click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.more_button));
        return ShadowDialog.getLatestDialog();
    }

    private HomeActivity storyTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.btn_tab_children_story));
        // Waits until the list has bound more than one row, so that the tests' row lookups find
        // views.
        waitFor("story list", () -> ((RecyclerView) home.findViewById(R.id.list_recycler)).getChildCount() > 1);
        return home;
    }

    private void addFolder(Dialog dialog, String name) throws Exception {
        // The name is typed only after folder_cancel_button is clicked;
        // aFolderWithoutANameIsRefused uses the same order.
        click(dialog.findViewById(R.id.folder_cancel_button));
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
        RecyclerView folders = dialog.findViewById(R.id.folder_list);
        int before = folders.getAdapter().getItemCount();
        click(dialog.findViewById(R.id.button));
        // The wait needs exactly one row more than before: a click that adds no row, or that adds
        // two at once, never satisfies it.
        waitFor("folder added", () -> folders.getAdapter().getItemCount() == before + 1);
    }

    /** The server's scrapped stories (type 2) in the user's folder of that name (null: all folders). */
    private List<Integer> onServer(String folder) {
        List<Integer> ids = new ArrayList<>();
        JsonElement store;
        try {
            store = server.read("scrap/scraps.json");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Expects users, each with folders holding type, name and contents, and reads every user's
        // folders in file order. For example, a type-2 folder named A with contents [5, 7] plus a
        // type-1 folder give [5, 7] both for A and for null.
        for (JsonElement user : store.getAsJsonObject().getAsJsonArray("users")) {
            for (JsonElement f : user.getAsJsonObject().getAsJsonArray("folders")) {
                JsonObject o = f.getAsJsonObject();
                if (o.get("type").getAsInt() == 2 && (folder == null || folder.equals(o.get("name").getAsString()))) {
                    for (JsonElement id : o.getAsJsonArray("contents")) ids.add(id.getAsInt());
                }
            }
        }
        return ids;
    }

    /** The device's id of the story folder of that name. */
    private int folder(String name) {
        // Matches on getMemo() and returns that folder's getType(), which is the value
        // getContentIds takes to list the folder's scraps.
        for (MyScrap_Folder folder : local.getFolders(2)) {
            if (name.equals(folder.getMemo())) return folder.getType();
        }
        throw new AssertionError("no folder " + name);
    }

    /** Clicks the row of the folder of that name in the folder dialog. */
    private void pick(Dialog dialog, String name) {
        RecyclerView folders = dialog.findViewById(R.id.folder_list);
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            TextView row = folders.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name);
            // contentEquals compares the name with the row's CharSequence text whatever its class,
            // and only the first matching row is clicked.
            if (name.contentEquals(row.getText())) {
                click(row);
                return;
            }
        }
        throw new AssertionError("no folder row " + name);
    }

    /** My class, scrap tab, story tab, showing the folder of that name. */
    private RecyclerView myScraps(HomeActivity home, String folder) throws Exception {
        click(home.findViewById(R.id.btn_tab_myclass));
        // a class made anew redraws on the child tab once its info came from the server
        waitFor("class info", () -> MyClassDBManager.getInstance("teacher", 24).getClassRoom() != null);
        click(home.findViewById(R.id.tab_8_button));
        click(home.findViewById(R.id.tab_story));
        click(home.findViewById(R.id.folder_menu_layout));
        pick(ShadowDialog.getLatestDialog(), folder);
        return home.findViewById(R.id.recycler_view);
    }

    @Test
    public void aStoryScrappedIntoANewFolderIsOnTheServerOnTheDeviceAndCounted() throws Exception {
        HomeActivity home = storyTab();
        // Read before scrapping, so the expected value comes from the row that gets scrapped; both
        // stores hold the story's getContentType() value.
        ContentsObject story = (ContentsObject) ((ChildrenStoryAdapter) ((RecyclerView) home.findViewById(R.id.list_recycler)).getAdapter()).getItems().get(0);
        Dialog dialog = scrapStory(home, 0);
        addFolder(dialog, "동화 모음");
        pick(dialog, "동화 모음");
        waitFor("scrapped", () -> !local.getContentIds(folder("동화 모음")).isEmpty());
        assertEquals(List.of(story.getContentType()), onServer("동화 모음"));
        assertEquals(List.of(story.getContentType()), local.getContentIds(folder("동화 모음")));
        // my class, scrap tab: the story tab counts it and the folder lists it
        RecyclerView list = myScraps(home, "동화 모음");
        assertEquals(1, list.getAdapter().getItemCount());
        TextView storyTab = home.findViewById(R.id.tab_story);
        // The tab's text is the format string filled with the count of story scraps across every
        // folder on the server, so scraps carried over from earlier tests count too.
        assertEquals(app.getString(R.string.scrap_tab_story, onServer(null).size()), storyTab.getText().toString());
    }

    @Test
    public void twoStoriesMovedToTheDefaultFolderAndOneDeletedShowEverywhere() throws Exception {
        HomeActivity home = storyTab();
        // Scraps rows 2 and 3: the first scrap creates the folder through its dialog, and the
        // second opens a new dialog and picks the folder that now exists.
        addFolder(scrapStory(home, 2), "옮길 동화");
        pick(ShadowDialog.getLatestDialog(), "옮길 동화");
        pick(scrapStory(home, 3), "옮길 동화");
        waitFor("two scrapped", () -> local.getContentIds(folder("옮길 동화")).size() == 2);
        // The server's ids are kept before the move, so that the later checks can look for the
        // same stories in the default folder.
        List<Integer> moved = onServer("옮길 동화");
        RecyclerView list = myScraps(home, "옮길 동화");
        assertEquals(2, list.getAdapter().getItemCount());
        click(home.findViewById(R.id.select_all_button));
        click(home.findViewById(R.id.move_folder_button));
        pick(ShadowDialog.getLatestDialog(), "기본폴더");
        // The old folder emptying on the device marks the move as done; after that, the adapter
        // must show no rows and the server's copy of the folder must be empty.
        waitFor("moved", () -> local.getContentIds(folder("옮길 동화")).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(onServer("옮길 동화").isEmpty());
        assertTrue(onServer("기본폴더").containsAll(moved));
        assertTrue(local.getContentIds(folder("기본폴더")).containsAll(moved));
        // in the default folder: tick the first of them and delete it
        click(home.findViewById(R.id.folder_menu_layout));
        pick(ShadowDialog.getLatestDialog(), "기본폴더");
        list = home.findViewById(R.id.recycler_view);
        // The row is found by its pkid rather than its position, since the default folder can also
        // hold scraps left by other tests.
        int row = 0;
        while (((ContentsObject) ((StoryScrapAdapter) list.getAdapter()).getContentsList().get(row)).getPkid() != moved.get(0)) row++;
        click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.checkbox_add));
        click(home.findViewById(R.id.scrap_delete_button));
        // the button that deletes reads OK, not cancel
        TextView delete = ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button);
        assertEquals(app.getString(R.string.dialog_button_ok), delete.getText().toString());
        click(delete);
        waitFor("deleted", () -> !local.getContentIds(folder("기본폴더")).contains(moved.get(0)));
        assertTrue(onServer("기본폴더").contains(moved.get(1)));
        // After the delete, both stores must list the default folder's ids in the same order.
        assertEquals(onServer("기본폴더"), local.getContentIds(folder("기본폴더")));
    }

    @Test
    public void aFolderWithoutANameIsRefused() throws Exception {
        Dialog dialog = scrapStory(storyTab(), 0);
        RecyclerView folders = dialog.findViewById(R.id.folder_list);
        int before = folders.getAdapter().getItemCount();
        // Snapshot taken before the attempt; JsonElement equality compares the whole tree, so any
        // write to the file makes the last check fail.
        JsonElement onServer = server.read("scrap/scraps.json");
        // The name typed next is spaces only, which must count as empty: the toast shows, no row
        // is added and nothing is written to the server.
        click(dialog.findViewById(R.id.folder_cancel_button));
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("   ");
        click(dialog.findViewById(R.id.button));
        assertEquals(app.getString(R.string.msg_enter_imcomplete_data), ShadowToast.getTextOfLatestToast());
        assertEquals(before, folders.getAdapter().getItemCount());
        assertEquals(onServer, server.read("scrap/scraps.json"));
    }
}
