/*
 * Exercises HomeActivity's children story and song tabs, the music manager fragment and the hub's
 * video dialog under Robolectric, with MediaPlayer shadowed as set in @Config. Each test starts
 * from openHome, which empties the music database and stops playback, signs in, runs the contents
 * build and builds HomeActivity from the intent that build left queued. Expected lists come from
 * the server's contents/items.json through serverTitles and are compared in order with the
 * adapters' items, read by reflection. downloaded fakes a finished download: it encrypts given
 * bytes with CryptoThread into a storage folder and marks the contents entry done, so tests can
 * save, play or delete a file without the download queue.
 */
package com.fenmezo.nurinori.pdm;

import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import io.realm.Realm;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.model.CryptoThread;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MusicDBManager;
import com.fenmezo.nurinori.pdm.model.song.WithMusicItemDTO;
import com.fenmezo.nurinori.pdm.music.data.model.Song;
import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.fenmezo.nurinori.pdm.ui.dialog.Mp3LyricDialog;
import com.fenmezo.nurinori.pdm.ui.widget.MediaPlayerManager;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AndroidHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The children story and song tabs, the music manager and the video dialog. */
@Config(shadows = AndroidHost.ShadowPlaybackMediaPlayer.class)
public class MusicTest extends AppTestBase {

    /**
     * Signs in, builds the contents through ContentCompositionActivity and opens HomeActivity, with
     * no songs left in the music database and no music playing by an earlier test.
     */
    private HomeActivity openHome() throws Exception {
        // UIDs are collected first and deleted in a second loop, so the list from getAllMusic is
        // never walked while its rows are removed.
        List<Long> uids = new ArrayList<>();
        List<?> songs = MusicDBManager.getInstance().getAllMusic();
        // A null list from getAllMusic is replaced by the still-empty uids list, so the loop
        // simply does nothing.
        for (Object song : songs == null ? uids : songs) uids.add(((WithMusicItemDTO) song).getUID());
        // deleteMusic takes an int, so each long UID is narrowed here.
        for (long uid : uids) MusicDBManager.getInstance().deleteMusic((int) uid);
        // Stopping a song left playing by an earlier test lets the isPlaying assertions start from
        // a known state.
        MediaPlayerManager.getInstance().stop();
        // Permissions and the storage folder are granted before sign-in and the contents build.
        grantPermissions();
        grantStorageFolder();
        signIn();
        startDownloadService();
        composeContents();
        // The intent the contents build queued is used to build HomeActivity, so any extras it
        // carries reach the hub.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private Fragment openTab(HomeActivity home, int button, String tag) throws Exception {
        // The tab button adds its fragment under the given tag. The wait needs both the fragment
        // and its view, because findViewById is used on the view right after.
        home.findViewById(button).performClick();
        waitFor(tag, () -> home.getSupportFragmentManager().findFragmentByTag(tag) != null
                && home.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        // One second of main-looper time lets posted list loading and layout finish before rows
        // are looked up by adapter position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A tap as OnViewTouchHoldListener takes it: down and up within the hold time. */
    private static void tap(View view) {
        // Moving uptime on by three seconds before each tap keeps any two taps at least that far
        // apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Up follows down by 50 ms, far below the 2.1 s hold used in
        // holdingADownloadedSongOffersToDeleteItsDownload.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private List<String> serverTitles(String kind, String cate) throws Exception {
        // The user's age code is what the app filters on. The same value is used here so that
        // expected and shown lists use the same age.
        String age = DBHelper.getInstance().findUser().getAddress();
        List<String> titles = new ArrayList<>();
        for (JsonElement e : server.read("contents/items.json").getAsJsonObject().getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            // contains runs on the ages array's JSON text, so a code such as "00000026" matches
            // ["00000026"] wherever it sits in the array.
            if (o.get("cate_code").getAsString().equals(cate) && o.getAsJsonArray("ages").toString().contains(age)) {
                titles.add(o.get("title").getAsString());
            }
        }
        // Titles keep the order they have in items.json, which the list assertions compare as an
        // ordered list.
        return titles;
    }

    @Test
    public void storyTabListsTheStoriesAndATapQueuesADownload() throws Exception {
        HomeActivity home = openHome();
        Fragment story = openTab(home, R.id.btn_tab_children_story, "FRAGMENT_CHILDREN_STORY");
        RecyclerView list = story.getView().findViewById(R.id.list_recycler);
        // the story list shows the first tab's category (명작 동화, 00002) for the user's age
        TextView tab = ((ViewGroup) story.getView().findViewById(R.id.tab_wrapper)).getChildAt(0).findViewById(R.id.category_label);
        assertEquals("명작 동화", tab.getText().toString());
        assertEquals(serverTitles("story", "00002"), titles(list));
        // a tap on a story not yet downloaded hands it to the download manager
        ContentsObject first = (ContentsObject) items(list).get(0);
        assertFalse(first.isDownloaded());
        // The story's row is tapped on touch_view through tap(), not performClick, since the row
        // reacts to raw touch events.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.touch_view));
        ContentsDBManager db = ContentsDBManager.getInstance();
        assertNotNull(db.getDownloadContents(first.getContentsId()));
        // "전체 받기" queues the stories of every story category, the other tab's (00001) too
        story.getView().findViewById(R.id.download_all_button2).performClick();
        assertEquals("콘텐츠가 다운로드 매니저에 추가되었어요", ShadowToast.getTextOfLatestToast());
        // Each 00001 story must be either queued in the download manager or already have a file
        // path. That shows "download all" also covers categories other than the one shown.
        for (ContentsObject other : db.getStories(null, DBHelper.getInstance().findUser().getAddress(), "00001")) {
            assertTrue(db.getDownloadContents(other.getContentsId()) != null || db.getContentsFile(other.getContentsId()).getFilePath() != null);
        }
        // A second "download all" finds nothing new to queue, so a different toast appears.
        story.getView().findViewById(R.id.download_all_button2).performClick();
        assertEquals("모든 콘텐츠가 다운로드 매니저에 있거나 다운완료된 콘텐츠 입니다.", ShadowToast.getTextOfLatestToast());
    }

    /** A finished download of the contents file: its file encrypted into its storage folder, its entry done. */
    private void downloaded(int contentsId, String rootKey, byte[] bytes) throws Exception {
        ContentsDBManager db = ContentsDBManager.getInstance();
        // Only the first source file of the contents file is written.
        long sourceId = db.getContentsFile(contentsId).getSourceFileIds().get(0).getValueText();
        // The regex replaces everything from the first dot, so "song.mp3" becomes "song.with" and
        // "a.b.mp3" becomes "a.with".
        String name = db.getSourceFile(sourceId).getSubjectValue().replaceAll("\\..*$", ".with");
        File plain = new File(app.getCacheDir(), "plain");
        // The plain bytes go to the cache dir under the name "plain", which CryptoThread reads on
        // the next line.
        Files.write(plain.toPath(), bytes);
        DocumentFile root = DocumentFileUtils.getRootByPreferenceKey(app, rootKey);
        // run() rather than start() does the encryption on the test thread, so the file exists
        // when this method returns.
        new CryptoThread(app, DocumentFile.fromFile(app.getCacheDir()), "plain", root, name, "vleldpadnlem", 2, true, true, null).run();
        // The stored title is the root's path after "PDM/" plus the file name, e.g. a root ending
        // in "PDM/mp3" gives "mp3/song.with". The app finds the file again from this path.
        db.setSourceFileTitle(sourceId, root.getUri().getPath().split("PDM/")[1] + File.separator + name);
        // The download entry is added and then set to state "Y", which the lists read as
        // downloaded.
        db.addDownload(contentsId);
        db.setDownloadState(contentsId, "Y");
    }

    @Test
    public void songTabListsSongsAndSavesADownloadedArSongToTheMusicList() throws Exception {
        HomeActivity home = openHome();
        ContentsDBManager db = ContentsDBManager.getInstance();
        String age = DBHelper.getInstance().findUser().getAddress();
        ContentsObject sound = db.getSoundObjectsList(null, age).get(0);
        // Only the sound's AR file is faked as downloaded; the AR row tapped later needs nothing
        // more.
        downloaded(sound.getArFileId(), "PREFERENCE_MP3_AR_ROOT_URI", "AR song".getBytes());
        // a March life subject without a code in each open year, which the filter label passes over
        Realm realm = ReflectionHelpers.getField(db, "realm");
        realm.beginTransaction();
        for (int year : db.getOpenYmYears(age)) {
            // The year in the key keeps the primary keys distinct when more than one open year is
            // returned.
            CategoryCode blank = realm.createObject(CategoryCode.class, "LIFE-blank-" + year);
            blank.setType("LIFE");
            blank.setAge(age);
            blank.setYear(year);
            blank.setMonth(3);
        }
        realm.commitTransaction();
        Fragment songs = openTab(home, R.id.btn_tab_children_song, "FRAGMENT_CHILDREN_SONG");
        // The song list must equal the server's SG02 songs for the user's age, in order, even with
        // the blank subjects present.
        assertEquals(serverTitles("song", "SG02"), titles(songs.getView().findViewById(R.id.song_recycler)));
        RecyclerView music = songs.getView().findViewById(R.id.music_recycler);
        assertEquals(sound.getTitle(), titles(music).get(0));
        // the AR part of the downloaded sound: decrypted into the player folder and saved as a song
        View ar = music.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ar_layout);
        // The AR area shows only because the AR file was marked downloaded above.
        assertTrue(ar.isShown());
        tap(ar);
        // Saving an AR song happens after the tap returns, so the test waits for the success
        // toast.
        waitFor("saved", () -> app.getString(R.string.success_save_ar_music).equals(ShadowToast.getTextOfLatestToast()));
        Song song = PreferenceUtils.getPlayList(app).getSongs().get(0);
        assertEquals(sound.getTitle(), song.getTitle());
        // The saved file holds the original plain bytes, so encryption and decryption round-trip.
        assertEquals("AR song", new String(Files.readAllBytes(new File(song.getFilePath()).toPath())));
        // the hub's player shows it and plays it; the music manager opened there pauses and resumes it
        assertEquals(sound.getTitle(), ((TextView) home.findViewById(R.id.music_title)).getText().toString());
        home.findViewById(R.id.music_play).performClick();
        // Once playback starts, the play button's text switches to the pause label.
        assertEquals("일시정지", ((TextView) home.findViewById(R.id.music_play)).getText().toString());
        home.findViewById(R.id.music_open).performClick();
        waitFor("manager", () -> home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MUSIC_MANAGER") != null);
        // Idling lets the manager fragment create its view before play_pause_button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View playPause = home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MUSIC_MANAGER").getView().findViewById(R.id.play_pause_button);
        playPause.performClick();
        assertFalse(MediaPlayerManager.getInstance().isPlaying());
        playPause.performClick();
        assertTrue(MediaPlayerManager.getInstance().isPlaying());
        // left by a tab, the manager hands the song back to the hub, which plays on at its end
        home.findViewById(R.id.btn_tab_children_story).performClick();
        // Four minutes of looper time take the song past its end; it must still be playing
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(MediaPlayerManager.getInstance().isPlaying());
    }

    @Test
    public void soundLyricButtonsOpenTheTextLyricAndTheImageLyric() throws Exception {
        HomeActivity home = openHome();
        ContentsDBManager db = ContentsDBManager.getInstance();
        List<ContentsObject> sounds = db.getSoundObjectsList(null, DBHelper.getInstance().findUser().getAddress());
        int[] rows = {-1, -1}; // the first sound with a text lyric, the first with a lyric file
        // The loop runs backwards, so each slot ends up with the lowest matching index. A row with
        // a lyric file counts only as a file row, even if it also has text lyrics.
        for (int i = sounds.size() - 1; i >= 0; i--) {
            if (sounds.get(i).getLyricFileId() > 0) rows[1] = i;
            else if (sounds.get(i).getLyrics() != null) rows[0] = i;
        }
        RecyclerView music = openTab(home, R.id.btn_tab_children_song, "FRAGMENT_CHILDREN_SONG").getView().findViewById(R.id.music_recycler);
        // a first tap downloads the sound's files, its lyric file too
        for (int row : rows) tap(music.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.mr_text));
        // The first taps only start downloads, so the wait covers both sounds and also the file
        // path of the second one's lyric file.
        waitFor("downloads", () -> db.getSoundObject(sounds.get(rows[0]).getPkid()).isDownloaded() && db.getSoundObject(sounds.get(rows[1]).getPkid()).isDownloaded()
                && db.getContentsFile(sounds.get(rows[1]).getLyricFileId()).getFilePath() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list shows them downloaded
        // Once downloaded, a tap opens the text lyric dialog, whose web view must have been loaded
        // with the lyric text.
        tap(music.findViewHolderForAdapterPosition(rows[0]).itemView.findViewById(R.id.mr_text));
        Mp3LyricDialog text = (Mp3LyricDialog) ShadowDialog.getLatestDialog();
        assertEquals(sounds.get(rows[0]).getTitle(), text.titleView.getText().toString());
        assertTrue(shadowOf(text.lyricWebView).getLastLoadDataWithBaseURL().data.contains(sounds.get(rows[0]).getLyrics()));
        // Dismissing the text dialog first lets the next wait tell the image dialog apart by
        // identity.
        text.dismiss();
        tap(music.findViewHolderForAdapterPosition(rows[1]).itemView.findViewById(R.id.mr_text));
        waitFor("image lyric", () -> ShadowDialog.getLatestDialog() instanceof Mp3LyricDialog && ShadowDialog.getLatestDialog() != text);
        Mp3LyricDialog image = (Mp3LyricDialog) ShadowDialog.getLatestDialog();
        assertEquals(sounds.get(rows[1]).getTitle(), image.titleView.getText().toString());
        // The image lyric shows in imageView, loaded from the downloaded lyric file.
        assertEquals(View.VISIBLE, image.imageView.getVisibility());
    }

    @Test
    public void holdingADownloadedSongOffersToDeleteItsDownload() throws Exception {
        HomeActivity home = openHome();
        ContentsDBManager db = ContentsDBManager.getInstance();
        ContentsObject song = db.getSongObjects(null, DBHelper.getInstance().findUser().getAddress(), "SG02").get(0);
        // Only the song's own file is faked as downloaded, so its row counts as downloaded and can
        // be held.
        downloaded(song.getFileId(), "PREFERENCE_MP3_AR_ROOT_URI", "song".getBytes());
        RecyclerView list = openTab(home, R.id.btn_tab_children_song, "FRAGMENT_CHILDREN_SONG").getView().findViewById(R.id.song_recycler);
        View row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.touch_view);
        long now = SystemClock.uptimeMillis();
        // Down, then 2.1 s of looper time, then up turns the touch into a hold rather than the
        // short tap of tap().
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        row.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // the delete dialog: its "삭제" button removes the download and the row shows it
        TextView delete = ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button);
        // The delete action is the dialog's cancel_button view, so it is looked up and checked by
        // its label.
        assertNotNull("the hold offered no delete dialog", delete);
        assertEquals(app.getString(R.string.delete_download_delete), delete.getText().toString());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting clears the contents file's path, and after idling the list's item reads as not
        // downloaded.
        assertNull(db.getContentsFile(song.getFileId()).getFilePath());
        assertFalse(((ContentsObject) items(list).get(0)).isDownloaded());
    }

    @Test
    public void musicManagerPlaysMovesToTheNextSongReordersAndDeletes() throws Exception {
        HomeActivity home = openHome();
        ContentsDBManager db = ContentsDBManager.getInstance();
        List<ContentsObject> sounds = db.getSoundObjectsList(null, DBHelper.getInstance().findUser().getAddress());
        downloaded(sounds.get(0).getArFileId(), "PREFERENCE_MP3_AR_ROOT_URI", "first".getBytes());
        downloaded(sounds.get(1).getArFileId(), "PREFERENCE_MP3_AR_ROOT_URI", "second".getBytes());
        Fragment songs = openTab(home, R.id.btn_tab_children_song, "FRAGMENT_CHILDREN_SONG");
        RecyclerView music = songs.getView().findViewById(R.id.music_recycler);
        for (int i = 0; i < 2; i++) {
            // Resetting the toast before each tap lets the wait detect the new save toast rather
            // than the previous one.
            ShadowToast.reset();
            tap(music.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ar_layout));
            waitFor("saved", () -> ShadowToast.getTextOfLatestToast() != null);
        }
        songs.getView().findViewById(R.id.music_manager_layout).performClick();
        waitFor("manager", () -> home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MUSIC_MANAGER") != null);
        shadowOf(Looper.getMainLooper()).idle();
        View manager = home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MUSIC_MANAGER").getView();
        TextView title = manager.findViewById(R.id.title_text);
        // the newest song first; play, then the next one keeps playing
        assertEquals(sounds.get(1).getTitle(), title.getText().toString());
        manager.findViewById(R.id.play_pause_button).performClick();
        assertTrue(MediaPlayerManager.getInstance().isPlaying());
        // Next moves to sounds[0] and keeps playing without another play click.
        manager.findViewById(R.id.next_button).performClick();
        assertEquals(sounds.get(0).getTitle(), title.getText().toString());
        assertTrue(MediaPlayerManager.getInstance().isPlaying());
        // a drag of the current song to the top is kept in the music database
        RecyclerView list = manager.findViewById(R.id.song_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // The move listener sits inside the list's private item touch helper, so it is reached by
        // reflection to drag row 1 onto row 0.
        OnItemMoveListener drag = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(list, "mDefaultItemTouchHelper"), "getOnItemMoveListener");
        assertTrue(drag.onItemMove(list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0)));
        // After the drag, sounds[0] is first in the music database as well as in the list.
        assertEquals(sounds.get(0).getTitle(), ((WithMusicItemDTO) MusicDBManager.getInstance().getAllMusic().get(0)).getTitle());
        // edit mode: select the other song and delete it
        int count = MusicDBManager.getInstance().getAllMusic().size();
        // The playlist toggle turns on edit mode, which shows the select buttons; idling lets the
        // rows rebind first.
        manager.findViewById(R.id.toggle_playlist_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_select).performClick();
        manager.findViewById(R.id.delete_button).performClick();
        // 200 ms of looper time lets the delete reach both the database and the adapter, whose
        // counts must both drop by one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(count - 1, MusicDBManager.getInstance().getAllMusic().size());
        assertEquals(count - 1, list.getAdapter().getItemCount());
        assertEquals(sounds.get(0).getTitle(), ((WithMusicItemDTO) MusicDBManager.getInstance().getAllMusic().get(0)).getTitle());
    }

    @Test
    public void aSongSavedAgainAfterItsDeletionIsListedFirst() throws Exception {
        HomeActivity home = openHome();
        ContentsDBManager db = ContentsDBManager.getInstance();
        List<ContentsObject> sounds = db.getSoundObjectsList(null, DBHelper.getInstance().findUser().getAddress());
        downloaded(sounds.get(0).getArFileId(), "PREFERENCE_MP3_AR_ROOT_URI", "first".getBytes());
        downloaded(sounds.get(1).getArFileId(), "PREFERENCE_MP3_AR_ROOT_URI", "second".getBytes());
        RecyclerView music = openTab(home, R.id.btn_tab_children_song, "FRAGMENT_CHILDREN_SONG").getView().findViewById(R.id.music_recycler);
        // the first song saved, the second, then the first deleted (it is listed last) and saved again
        for (int row : new int[] {0, 1, 0}) {
            // With rows 0, 1, 0, the third pass finds two songs, deletes the one listed second
            // (sounds[0], the older save) and saves it again.
            List<?> saved = MusicDBManager.getInstance().getAllMusic();
            // The UID is a boxed Long, so it is unboxed and then narrowed to the int that
            // deleteMusic takes.
            if (saved != null && saved.size() == 2) MusicDBManager.getInstance().deleteMusic((int) ((WithMusicItemDTO) saved.get(1)).getUID().longValue());
            ShadowToast.reset();
            tap(music.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ar_layout));
            waitFor("saved", () -> ShadowToast.getTextOfLatestToast() != null);
        }
        // Saved again after its deletion, sounds[0] is listed before sounds[1], which was saved
        // earlier.
        assertEquals(sounds.get(0).getTitle(), ((WithMusicItemDTO) MusicDBManager.getInstance().getAllMusic().get(0)).getTitle());
        // tapped as the main tab closes the song screen: the save and its toast still come
        ShadowToast.reset();
        tap(music.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ar_layout));
        // Leaving for the main tab right after the tap, and running the pending transaction at
        // once, removes the song fragment while the save is still running.
        home.findViewById(R.id.btn_tab_main).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        waitFor("saved after leaving", () -> app.getString(R.string.success_save_ar_music).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nextWithShuffleOnAnEmptyMusicListShowsNoSongs() throws Exception {
        HomeActivity home = openHome();
        openTab(home, R.id.btn_tab_children_song, "FRAGMENT_CHILDREN_SONG").getView().findViewById(R.id.music_manager_layout).performClick();
        waitFor("manager", () -> home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MUSIC_MANAGER") != null);
        shadowOf(Looper.getMainLooper()).idle();
        View manager = home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MUSIC_MANAGER").getView();
        // Shuffle is switched on before next, so next has to pick from an empty list.
        manager.findViewById(R.id.btn_shuffle).performClick();
        manager.findViewById(R.id.next_button).performClick();
        // With no songs, the title shows the no-list text instead of a song title.
        assertEquals(app.getString(R.string.common_no_list), ((TextView) manager.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void hubVideoOpensAndItsCloseButtonDeletesTheDecryptedCopy() throws Exception {
        HomeActivity home = openHome();
        DocumentFile videos = DocumentFileUtils.getRootByPreferenceKey(app, "PREFERENCE_MP4_ROOT_URI");
        // HomeActivity encrypted the attention video fetched by the contents build into the video folder
        waitFor("encrypted video", () -> videos.findFile("주의집중.with") != null && videos.findFile("주의집중.with").length() > 0);
        // home's start may have shown a notice already: the contents store of an earlier test names a
        // common package this test's storage folder lacks
        Dialog before = ShadowDialog.getLatestDialog();
        // Opening the video decrypts it into cache/mp4 as a copy with the .mp4 extension.
        home.findViewById(R.id.video_attention).performClick();
        File copy = new File(new File(app.getCacheDir(), "mp4"), "주의집중.mp4");
        // Comparing with the dialog captured before the click keeps a notice shown at start from
        // ending the wait.
        waitFor("video dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("주의집중", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(copy.exists());
        // The close button dismisses the dialog and deletes the decrypted copy, so only the .with
        // file remains.
        dialog.findViewById(R.id.close_image).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(copy.exists());
    }

    /** The items the list's adapter (one of the children adapters) holds. */
    private static List<?> items(RecyclerView list) throws Exception {
        // getItems is looked up by name on the runtime adapter class, because the children
        // adapters share no type here. An adapter without it throws NoSuchMethodException.
        return (List<?>) list.getAdapter().getClass().getMethod("getItems").invoke(list.getAdapter());
    }

    private static List<String> titles(RecyclerView list) throws Exception {
        List<String> titles = new ArrayList<>();
        // Each item is cast to ContentsObject, so a list holding other item types fails here with
        // ClassCastException.
        for (Object item : items(list)) titles.add(((ContentsObject) item).getTitle());
        return titles;
    }
}
