/*
 * Exercises downloads from the UI down to stored files: songs and stories are picked from the
 * contents DB, queued through a ContentsDownloadService started fresh before each test, and
 * checked by their DB state ("P" paused, "Y" done, null when not queued) and by the bytes written
 * under the provider's root. Sign-in and content build run once per JVM behind the static built
 * flag, while permissions and the service are set up for every test. Free space is faked with
 * ShadowStatFs, clicks advance the shadow clock, and local broadcasts are captured as they arrive.
 */
package com.fenmezo.nurinori.pdm;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriPermission;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.data.ContentsCacheFileManager;
import com.fenmezo.nurinori.pdm.model.ContentsDownloadService;
import com.fenmezo.nurinori.pdm.model.contents.Download_Contents;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.service.restarter.JobService;
import com.fenmezo.nurinori.pdm.service.restarter.RestarterBroadcastReceiver;
import com.fenmezo.nurinori.pdm.ui.activity.DownloadActivity;
import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.fenmezo.nurinori.pdm.ui.adapter.ChildrenSongAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.DownloadedContentsAdapter;
import com.fenmezo.nurinori.pdm.utils.AESCrypt;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.FolderDocumentsProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Download queue, download manager, bulk download by month, restarter. */
public class DownloadTest extends AppTestBase {
    /**
     * Static, so it survives the new test instance JUnit creates for each test in this JVM and the
     * content build runs only once.
     */
    private static boolean built;
    /**
     * Taken at construction; all tests query and change the same DB through this singleton.
     */
    private final ContentsDBManager db = ContentsDBManager.getInstance();
    private ServiceController<ContentsDownloadService> started;
    private ContentsDownloadService service;
    private String age;

    @Before
    public void signedInWithContents() throws Exception {
        grantPermissions();
        if (!built) {
            grantStorageFolder();
            signIn();
            composeContents();
            built = true;
        }
        // The user's address value serves as the age filter for every content query here.
        age = DBHelper.getInstance().findUser().getAddress();
        // A fresh started service per test, bound the way BaseFragment binds it, so each test
        // queues on its own instance.
        started = startDownloadService();
        service = started.get();
    }

    /**
     * Each call builds a new HomeActivity through onCreate, onStart and onResume.
     */
    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void click(View view) {
        // Each click happens 3 seconds of device time after the last, then 500 ms of main-looper
        // time runs so posted work settles before the next step.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        long now = SystemClock.uptimeMillis();
        // A real down and up pair 50 ms apart at point (1,1) reaches touch listeners that
        // performClick would bypass.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What each of these local broadcasts met: its action, or the icon it left (when given). */
    private List<Object> listen(ImageButton icon, String... actions) {
        List<Object> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With no icon the action is recorded; with one, the resource id its drawable was
                // created from at the moment the broadcast arrived.
                heard.add(icon == null ? intent.getAction() : shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }, filter);
        return heard;
    }

    private static byte[] served(String ext) throws Exception {
        // Read relative to the working directory; these are the bytes the server sends for every
        // file of that extension.
        return Files.readAllBytes(Paths.get("stubs/server/data/files/placeholder/placeholder." + ext));
    }

    private byte[] decrypt(File file, String password) throws Exception {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Decrypts the file's full length into memory; a wrong password throws instead of
        // returning bytes.
        new AESCrypt(password).decrypt(file.length(), new FileInputStream(file), plain);
        return plain.toByteArray();
    }

    /** The contents file of the song of that category and life subject (none of them in December). */
    private int song(String category, String life) {
        // Takes the first song the DB returns for that life code, age and category, and returns
        // its file id.
        return db.getSongObjects(life, age, category).get(0).getFileId();
    }

    @Test
    public void aSongTappedOnItsTabDownloadsEncryptedAndIsMarkedDone() throws Exception {
        grantStorageFolder();
        HomeActivity home = home();
        home.findViewById(R.id.btn_tab_children_song).performClick();
        waitFor("song list", () -> {
            RecyclerView list = home.findViewById(R.id.song_recycler);
            return list != null && list.getChildCount() > 0;
        });
        RecyclerView list = home.findViewById(R.id.song_recycler);
        // The file id of the list's first item, the one whose row is tapped below.
        int id = ((ContentsObject) ((ChildrenSongAdapter) list.getAdapter()).getItems().get(0)).getFileId();
        // the home shell's download icon animates while it downloads
        List<Object> icons = listen(home.findViewById(R.id.btn_tab_download), "add_download_contents", "complete_download_contents");
        tap(list.getChildAt(0).findViewById(R.id.touch_view));
        // The download counts as done when its DB state becomes "Y".
        waitFor("download done", () -> "Y".equals(db.getDownloadContents(id).getState()));
        // The first broadcast, on adding, found the animation; the last, on completion, found the
        // toolbar selector again.
        assertEquals(R.drawable.anim_download, icons.get(0));
        assertEquals(R.drawable.selector_toolbar_download, icons.get(icons.size() - 1));
        // The stored file sits under PDM/ in the picked folder's root, at the first file path the
        // DB records for the id.
        File encrypted = new File(FolderDocumentsProvider.root, "PDM/" + db.getFirstFilePath(id));
        // Decrypting the stored file gives back exactly the served mp3, so what is kept on storage
        // is the encrypted form of the download.
        assertArrayEquals(served("mp3"), decrypt(encrypted, "vleldpadnlem"));
    }

    @Test
    public void theManagerDeletesAndStartsQueuedItemsAndPlaysADownloadedSong() throws Exception {
        grantStorageFolder();
        int first = song("SG01", "LF05"), second = song("SG01", "LF06");
        // queued while the storage is full: they wait paused
        ShadowStatFs.registerStats(FolderDocumentsProvider.root, 1000, 100, 100);
        service.addContents(new ArrayList<>(Arrays.asList(first, second)));
        // Space returns only after queuing, so both items stay paused and a later start can
        // succeed.
        ShadowStatFs.registerStats(FolderDocumentsProvider.root, 8 << 20, 8 << 20, 8 << 20);
        HomeActivity home = home();
        click(home.findViewById(R.id.btn_tab_download));
        RecyclerView list = home.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        // the second row's delete removes it
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.deleteButton));
        // The view with id cancel_button in this dialog confirms the delete.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button));
        // A null entry shows the delete removed it from the DB, not only from the list.
        assertNull(db.getDownloadContents(second));
        // the first row's button starts it again
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.toggleButton));
        waitFor("first downloaded", () -> "Y".equals(db.getDownloadContents(first).getState()));
        // A finished item leaves the queue list, so the adapter ends empty.
        waitFor("list emptied", () -> list.getAdapter().getItemCount() == 0);
        // the downloaded tab lists it and plays it: decrypted into the player folder
        click(home.findViewById(R.id.btn_tab_downloaded));
        assertEquals(first, ((Download_Contents) ((DownloadedContentsAdapter) list.getAdapter()).getItems().get(0)).getProgress());
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgView_filelist));
        // The played file is named after the subject value of the first source file of the
        // contents file.
        String name = db.getSourceFile(db.getContentsFile(first).getSourceFileIds().get(0).getValueText()).getSubjectValue();
        File played = new File(app.getFilesDir(), "player/" + name);
        // The recording_downloaded_complete toast marks the copy into the player folder as
        // finished.
        waitFor("decrypted", () -> app.getString(R.string.recording_downloaded_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(served("mp3"), Files.readAllBytes(played.toPath()));
        // played again as the main tab closes the screen: the copy and its toast still come
        ShadowToast.reset();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgView_filelist).performClick();
        home.findViewById(R.id.btn_tab_main).performClick();
        // Runs the tab switch at once, so the screen that started the copy is gone while the copy
        // still runs.
        home.getSupportFragmentManager().executePendingTransactions();
        waitFor("decrypted after leaving", () -> app.getString(R.string.recording_downloaded_complete).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void stoppingAllLeavesNoDownloadingTextOnTheStoppedRow() throws Exception {
        grantStorageFolder();
        int id = song("SG01", "LF07");
        ShadowStatFs.registerStats(FolderDocumentsProvider.root, 1000, 100, 100);
        service.addContents(new ArrayList<>(Arrays.asList(id)));
        ShadowStatFs.registerStats(FolderDocumentsProvider.root, 8 << 20, 8 << 20, 8 << 20);
        // a queued song the queue counts as downloading
        db.setDownloadState(id, "N");
        HomeActivity home = home();
        click(home.findViewById(R.id.btn_tab_download));
        RecyclerView list = home.findViewById(R.id.list);
        TextView progress = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progressText);
        waitFor("downloading text", () -> progress.getText().length() > 0);
        click(home.findViewById(R.id.btn_stop_all));
        // Stop all moves the entry back to paused in the DB.
        assertEquals("P", db.getDownloadContents(id).getState());
        TextView stopped = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progressText);
        // The holder is looked up again, since the row may have been rebound after the stop.
        assertEquals("", stopped.getText().toString());
    }

    @Test
    public void playedContentsOverTheCacheLimitEvictOnlyTheOldest() throws Exception {
        ContentsCacheFileManager cache = ContentsCacheFileManager.getInstance();
        // Emptied first, so entries from earlier tests don't count toward the size limit.
        cache.clearCache(app);
        // three songs decrypted into the cache, as CryptoUtils records them: the one with the
        // highest id first (60 MiB), then the lowest (1 MiB), then the middle one (50 MiB)
        int[] ids = {song("SG01", "LF05"), song("SG01", "LF06"), song("SG01", "LF07")};
        // After sorting, ids[2] is played first at 60 MiB, ids[0] second at 1 MiB, ids[1] last at
        // 50 MiB; the first two total 61 MiB, and the third brings 111 MiB.
        Arrays.sort(ids);
        int[] played = {ids[2], ids[0], ids[1]};
        long[] sizes = {60L << 20, 1L << 20, 50L << 20};
        for (int i = 0; i < played.length; i++) {
            File dir = new File(app.getCacheDir(), "mp4/" + played[i]);
            dir.mkdirs();
            // One byte on disk while 60, 1 or 50 MiB is recorded: the cache's total comes from the
            // size passed to addCachePath, not from the file.
            Files.write(new File(dir, "a.mp4").toPath(), new byte[1]);
            cache.addCachePath(played[i], dir.getPath(), "a.mp4", sizes[i]);
            cache.registerCache(played[i]);
        }
        // over 100 MiB: the oldest alone goes, which brings the cache to 51 MiB
        assertFalse(cache.isCacheExist(played[0]));
        assertTrue(cache.isCacheExist(played[1]));
        assertTrue(cache.isCacheExist(played[2]));
    }

    @Test
    public void bulkDownloadFromSettingsQueuesTheChosenMonth() throws Exception {
        grantStorageFolder();
        HomeActivity home = home();
        // the storage grant was taken back since
        for (UriPermission granted : new ArrayList<>(app.getContentResolver().getPersistedUriPermissions())) {
            app.getContentResolver().releasePersistableUriPermission(granted.getUri(), 3);
        }
        click(home.findViewById(R.id.btn_tab_settings));
        click(home.findViewById(R.id.layout_download));
        // The Settings download entry starts DownloadActivity for a result; that same intent is
        // used to build it.
        Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(DownloadActivity.class.getName(), opened.getComponent().getClassName());
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, opened).setup().get();
        // no storage folder yet: its dialog opens the system folder picker
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The picker answers with the primary volume's tree, which the activity keeps as its
        // storage folder.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, pickedFolder());
        // the quiz app is not stored yet (its download failed or has not run)
        int quiz = db.getAppFileNoFilter().getContentsId();
        // Clearing the quiz app's file flag; the null check after the confirm shows the month
        // download does not queue it.
        db.clearFileFlag(quiz);
        // The twelfth-month checkbox picks December, whose stories carry life code LF12.
        click(activity.findViewById(R.id.checkbox_12m));
        click(activity.findViewById(R.id.second_button));
        // Confirming finishes the activity and returns isAdd true to HomeActivity.
        assertTrue(activity.isFinishing());
        assertNull(db.getDownloadContents(quiz));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isAdd", false));
        // December's stories are queued (life code LF12), November's are not
        for (ContentsObject story : db.getStories("LF12", age, "00001")) {
            assertNotNull(db.getDownloadContents(story.getContentsId()));
        }
        for (ContentsObject story : db.getStories("LF11", age, "00001")) {
            assertNull(db.getDownloadContents(story.getContentsId()));
        }
        // Waits until getDownloadedContents comes back empty before checking the stored file.
        waitFor("queue done", () -> db.getDownloadedContents().isEmpty());
        // stored in the picked folder
        int story = db.getStories("LF12", age, "00001").get(0).getContentsId();
        assertTrue(new File(FolderDocumentsProvider.root, "PDM/" + db.getFirstFilePath(story)).isFile());
    }

    @Test
    public void theServiceGoneRestartsThroughTheRestarterJob() throws Exception {
        // the receiver keeps the scheduler of the first test's application: hand it this one's
        Field cached = RestarterBroadcastReceiver.class.getDeclaredField("jobScheduler");
        cached.setAccessible(true);
        cached.set(null, null);
        // Destroying the started service sends the restarter broadcast.
        started.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // addressed to the app itself (a device delivers it to no one else)
        Intent sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.fenmezo.nurinori.pdm.restarter".equals(i.getAction())).findFirst().get();
        // The broadcast carries the app's own package, so no other app receives it.
        assertEquals(app.getPackageName(), sent.getPackage());
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The restarter schedules exactly this job, which runs JobService.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(JobService.class.getName(), job.getService().getClassName());
        // Cleared so the next started service can only come from the job below.
        shadowOf(app).clearStartedServices();
        // the job stays running, so its receiver is registered and a stop restarts it
        assertTrue(Robolectric.buildService(JobService.class).create().get().onStartJob(null));
        assertEquals(ContentsDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theQueueRunsThreeAtOnceAndPausesWithoutFreeSpace() throws Exception {
        grantStorageFolder();
        // Downloads are written here first; counting its files shows how many run at once.
        File download = app.getExternalFilesDir("download");
        List<Object> heard = listen(null, "not_enough_storage_space");
        ArrayList<Integer> ids = new ArrayList<>();
        // Five songs of category SG02, one per life code LF05 to LF09.
        for (String life : new String[]{"LF05", "LF06", "LF07", "LF08", "LF09"}) ids.add(song("SG02", life));
        // under 1 GB free: nothing starts, all wait paused
        ShadowStatFs.registerStats(FolderDocumentsProvider.root, 1000, 100, 100);
        service.addContents(ids);
        shadowOf(Looper.getMainLooper()).idle();
        // A single broadcast for all five items, not one per item.
        assertEquals(Arrays.asList("not_enough_storage_space"), heard);
        for (int id : ids) assertEquals("P", db.getDownloadContents(id).getState());
        // with space again, start all: three files at a time while the main thread waits
        ShadowStatFs.registerStats(FolderDocumentsProvider.root, 8 << 20, 8 << 20, 8 << 20);
        service.startAllDownloads();
        long end = System.currentTimeMillis() + 10000;
        while (download.list().length < 3 && System.currentTimeMillis() < end) Thread.sleep(20);
        Thread.sleep(500);
        assertEquals(3, download.list().length);
        waitFor("all downloaded", () -> ids.stream().allMatch(id -> "Y".equals(db.getDownloadContents(id).getState())));
    }

    @Test
    public void aStoredFileOpensOnlyWithItsPassword() throws Exception {
        // 31 bytes of known text, so the round trip can be compared byte for byte.
        byte[] plain = "any content, 31 bytes long ....".getBytes("UTF-8");
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        new AESCrypt("vleldpadnlem").encrypt(2, new ByteArrayInputStream(plain), stored);
        File file = new File(app.getCacheDir(), "a.with");
        Files.write(file.toPath(), stored.toByteArray());
        assertArrayEquals(plain, decrypt(file, "vleldpadnlem"));
        try {
            // The wrong password must throw GeneralSecurityException with this exact message;
            // returning any bytes fails the test.
            decrypt(file, "another");
            fail("decrypted with a wrong password");
        } catch (GeneralSecurityException expected) {
            assertEquals("Message has been altered or password incorrect", expected.getMessage());
        }
    }
}
