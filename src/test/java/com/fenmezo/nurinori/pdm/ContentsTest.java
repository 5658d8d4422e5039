/*
 * Checks the content build that ContentCompositionActivity runs after sign-in against the server's
 * JSON files. build prepares the device, signs in and waits for HomeActivity; served counts the
 * items of one kind the server offers for an age and category, so DB query sizes can be compared
 * with it. Tests edit the server's files through server.write to raise the content version, point
 * the file host at a path the server does not serve, or round-trip the DB through export and
 * import.
 */
package com.fenmezo.nurinori.pdm;


import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.ui.activity.ContentCompositionActivity;
import com.fenmezo.nurinori.pdm.ui.dialog.ErrorInitDialog;
import com.fenmezo.nurinori.pdm.utils.DBUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first content build and its sync. */
public class ContentsTest extends AppTestBase {

    /** Signs in and runs ContentCompositionActivity as LoginActivity starts it, up to HomeActivity. */
    private User build() throws Exception {
        grantPermissions();
        grantStorageFolder();
        User user = signIn();
        // Clears intents started earlier, so the wait for HomeActivity cannot be met by one left
        // from a previous build or step.
        shadowOf(app).clearNextStartedActivities();
        composeContents();
        return user;
    }

    /**
     * Counts entries of the given kind array in items.json whose ages array holds age and, when
     * cate is not null, whose cate_code equals cate.
     */
    private int served(String kind, String cate, String age) throws Exception {
        int n = 0;
        for (JsonElement e : server.read("contents/items.json").getAsJsonObject().getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            // Matching on the array's JSON text with quotes around age avoids partial hits: age
            // "3" matches ["3","4"] but not ["13"]. A null cate accepts any category.
            if (o.getAsJsonArray("ages").toString().contains("\"" + age + "\"")
                    && (cate == null || cate.equals(o.get("cate_code").getAsString()))) n++;
        }
        return n;
    }

    @Test
    public void firstBuildFillsTheDbAndAVersionRiseBringsNewItems() throws Exception {
        // The user's address value serves as the age filter for every query in this test.
        String age = build().getAddress();
        ContentsDBManager db = ContentsDBManager.getInstance();
        assertTrue(db.isDbReady());
        assertEquals(served("story", "00001", age), db.getStories(null, age, "00001").size());
        assertEquals(served("song", "SG02", age), db.getSongObjects(null, age, "SG02").size());
        // For OX and pang objects no category is given, so served counts all items of the age,
        // with "N" passed as the second query argument.
        assertEquals(served("oxpang", null, age), db.getOxPangObjects(null, "N", age).size());
        assertEquals(served("pang", null, age), db.getPangPangObjects(null, "N", age).size());
        // the server's version rises with one more story: the next start brings it
        JsonObject items = server.read("contents/items.json").getAsJsonObject();
        // deepCopy leaves the served story untouched; the new pkid 9001 makes the copy a separate
        // item rather than a replacement.
        JsonObject story = items.getAsJsonArray("story").get(0).getAsJsonObject().deepCopy();
        story.addProperty("pkid", 9001);
        story.addProperty("version", 2);
        items.getAsJsonArray("story").add(story);
        server.write("contents/items.json", items);
        JsonObject version = server.read("contents/version.json").getAsJsonObject();
        // Raising version.json to match the new item's version 2 is what makes the next build sync
        // again.
        version.addProperty("version", 2);
        server.write("contents/version.json", version);
        // Counted after the server changed but before the rebuild, so the difference isolates the
        // one added story.
        int before = db.getStories(null, age, "00001").size();
        build();
        assertEquals(before + 1, db.getStories(null, age, "00001").size());
        // signIn is called again only to read the user's country for the version lookup.
        assertEquals(2, db.getLatestVersion(age, signIn().getCountry()).getVersion());
    }

    @Test
    public void aSampleVideoTheServerDoesNotHaveIsReported() throws Exception {
        grantPermissions();
        grantStorageFolder();
        signIn();
        // Appending /gone to the host property sends file requests to a path the server does not
        // serve, so the build ends in an error instead of reaching HomeActivity.
        System.setProperty("pdm.host.cdn", System.getProperty("pdm.host.cdn") + "/gone");
        Robolectric.buildActivity(ContentCompositionActivity.class).setup();
        // Passes only once the latest dialog is an ErrorInitDialog and is showing.
        waitFor("error dialog", () -> ShadowDialog.getLatestDialog() instanceof ErrorInitDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anExportedDbImportsIntoAnEmptyOne() throws Exception {
        String age = build().getAddress();
        int stories = ContentsDBManager.getInstance().getStories(null, age, "00001").size();
        // The export finishes in the background, so the wait polls hasContentsDbFile until the
        // exported file exists.
        DBUtils.exportDb(app);
        waitFor("export", () -> DBUtils.hasContentsDbFile(app));
        // LoginActivity imports when the user's contents are empty, then reopens the DB
        ContentsDBManager.getInstance().resetDatabase();
        boolean[] imported = {false};
        DBUtils.importDb(app, new DBUtils.CallbackListener() {
            public void onSuccess() { imported[0] = true; }
            public void onFailure() { }
        });
        waitFor("import", () -> imported[0]);
        // Released and initialised again so the manager reads the imported file instead of its
        // open state.
        ContentsDBManager.getInstance().release();
        ContentsDBManager.getInstance().init(app);
        assertEquals(stories, ContentsDBManager.getInstance().getStories(null, age, "00001").size());
        // A later build must leave the imported stories as they are: the count stays the same,
        // with nothing doubled or lost.
        build();
        assertEquals(stories, ContentsDBManager.getInstance().getStories(null, age, "00001").size());
    }
}
