/*
 * Tests the classroom tools the hub opens, plus the teaching board started with two image files.
 * Each test starts from a signed-in hub with contents built and the choreographer paused, so
 * animations move only as idle advances the main looper in 20 ms frames. field reads private state
 * that has no view, such as strokes, bitmaps, sounds and dialogs held by a fragment. stroke sends
 * a touch sequence as a drag or a tap, and assertSavedPng checks what a save wrote into the media
 * store.
 */
package com.fenmezo.nurinori.pdm;

import android.app.Dialog;
import android.content.Intent;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmezo.nurinori.pdm.databinding.DialogStopWatchBinding;
import com.fenmezo.nurinori.pdm.databinding.DialogTimerRenewBinding;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.fenmezo.nurinori.pdm.ui.activity.TeachingBoardActivity;
import com.fenmezo.nurinori.pdm.ui.activity.WhiteBoardActivity;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classroom tools, opened from the main hub (the teaching board from image content). */
public class ToolsTest extends AppTestBase {

    private HomeActivity home;

    @Before
    public void openHub() throws Exception {
        freshClassRegister();
        grantPermissions();
        grantStorageFolder();
        signIn();
        buildContents();
        PreferenceUtils.putBoolean(app, "TUTORIAL_DO_NOT_AGAIN", true);
        // animation frames come with the clock, as on a device (unpaused, Robolectric's
        // choreographer moves the clock on by itself at each frame, so an animation ends at once)
        ShadowChoreographer.setPaused(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Five 20 ms frames run after setup, before any test touches the hub.
        idle(100);
    }

    /** The clock runs on in steps, a frame at each (the choreographer is paused: frames follow the clock). */
    private void idle(long ms) {
        // Each step advances the looper 20 ms, which is one frame, and ms is rounded up to whole
        // steps. For example, 1600 gives 80 steps, while 30 gives two steps, or 40 ms.
        for (long t = 0; t < ms; t += 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static Object field(Object o, String name) throws Exception {
        // Walks from the object's class up to Object and returns the first declared field of that
        // name, private ones included, so a subclass field hides a same-named field above it. With
        // no match anywhere, it throws NoSuchFieldException.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static void stroke(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // Numbers are read in pairs as points: the first point is DOWN, the last is UP and the
            // ones between are MOVE, stamped at t, t+2, t+4 and so on. Two equal points make a
            // tap, and 100,100,200,150,300,160 is a drag through three points; a single point
            // sends DOWN only.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
    }

    /** The picture the save wrote through the media store: a PNG of the board's size in Pictures/WithDrawing. */
    private void assertSavedPng(View board) throws Exception {
        assertEquals("갤러리에 이미지가 저장되었습니다.", ShadowToast.getTextOfLatestToast());
        Uri uri = null;
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Every image in the media store must sit in Pictures/WithDrawing under a With_ name.
            // The last row's id gives the URI read below, so at least one row must exist.
            while (c.moveToNext()) {
                assertEquals("Pictures/WithDrawing", c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH)));
                assertTrue(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)).startsWith("With_"));
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
            }
        }
        byte[] png;
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            png = in.readAllBytes();
        }
        // Bytes 1 to 3 of any PNG file are the letters PNG of its signature.
        assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));
        // Only the width is compared with the board's; the height is not checked.
        assertEquals(board.getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    @Test
    public void whiteBoardStrokeInThePickedColourIsSavedAsPng() throws Exception {
        home.findViewById(R.id.tool_white_board).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        WhiteBoardActivity board = Robolectric.buildActivity(WhiteBoardActivity.class, started).setup().visible().get();
        board.findViewById(R.id.customColorButton).performClick();
        // The popup is laid out during idle, so the picker has its size before the stroke is aimed
        // at it.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        idle(100);
        View picker = popup.getContentView().findViewById(R.id.colorPickerView);
        // the bottom of the wheel at full saturation: hue 270
        stroke(picker, picker.getWidth() / 2f, picker.getHeight() - 1f, picker.getWidth() / 2f, picker.getHeight() - 1f);
        popup.getContentView().findViewById(R.id.okyButton).performClick();
        ViewGroup canvasLayout = board.findViewById(R.id.canvasLayout);
        // The drawing view is taken as the canvas layout's last child.
        View paintView = canvasLayout.getChildAt(canvasLayout.getChildCount() - 1);
        stroke(paintView, 100, 100, 200, 150, 300, 160);
        ShadowLegacyCanvas drawn = Shadow.extract((Canvas) field(paintView, "bitmapCanvas"));
        int picked = ((top.defaults.colorpicker.ColorPickerView) picker).getColor();
        // Hue 270 at full saturation and value lies between 240 and 300, giving red 255 × 0.5 =
        // 127.5, rounded to 128, with green 0 and blue 255.
        assertEquals(128, Color.red(picked));
        assertEquals(255, Color.blue(picked));
        // The paint of the last path drawn on the board's bitmapCanvas must carry the picked
        // colour, which shows the stroke used it.
        assertEquals(picked, drawn.getDrawnPathPaint(drawn.getPathPaintHistoryCount() - 1).getColor());
        board.findViewById(R.id.saveButton).performClick();
        assertSavedPng((View) paintView);
    }

    /**
     * Writes a blank ARGB PNG of w by h pixels and returns its absolute path, the form the
     * teaching-board intent carries.
     */
    private static String image(File dir, String name, int w, int h) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void teachingBoardMovesBetweenTwoImagesAndSaves() throws Exception {
        // The two images differ in width, 300 and 200, so background() can tell which one is
        // showing.
        ArrayList<String> images = new ArrayList<>(Arrays.asList(image(app.getCacheDir(), "p1.png", 300, 200), image(app.getCacheDir(), "p2.png", 200, 400)));
        // as PlayContentUtils starts it for image content
        Intent intent = new Intent(app, TeachingBoardActivity.class)
                .putStringArrayListExtra("TEACHING_BOARD_IMAGE_URIS", images).putExtra("TEACHING_BOARD_TITLE", "그림 자료");
        TeachingBoardActivity board = Robolectric.buildActivity(TeachingBoardActivity.class, intent).setup().visible().get();
        idle(100); // a frame lays the board out, however early the image comes
        Object paintView = field(board, "paintView");
        waitFor("first image", () -> background(paintView) == 300);
        assertEquals("그림 자료", ((TextView) board.findViewById(R.id.textTitle)).getText().toString());
        stroke((View) paintView, 100, 100, 150, 120, 200, 160);
        // strokes holds the current image's strokes: one after drawing, none on the second image,
        // and one again back on the first, so each image keeps its own strokes.
        assertEquals(1, ((List) field(paintView, "strokes")).size());
        board.findViewById(R.id.nextPageLayout).performClick();
        assertEquals("다음 이미지 (2/2)", ShadowToast.getTextOfLatestToast());
        waitFor("second image", () -> background(paintView) == 200);
        assertEquals(0, ((List) field(paintView, "strokes")).size());
        board.findViewById(R.id.prevPageLayout).performClick();
        waitFor("first image again", () -> background(paintView) == 300);
        assertEquals(1, ((List) field(paintView, "strokes")).size());
        board.findViewById(R.id.saveButton).performClick();
        assertSavedPng((View) paintView);
    }

    /**
     * Returns the width of the current backgroundBitmap, or 0 while none is set. Reflection
     * failures are rethrown unchecked, so it can be called without a throws clause, as in the
     * waitFor conditions.
     */
    private static int background(Object paintView) {
        try {
            Bitmap b = (Bitmap) field(paintView, "backgroundBitmap");
            return b == null ? 0 : b.getWidth();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void timerRingsAndStopwatchRecordsTwoLaps() throws Exception {
        home.findViewById(R.id.tool_timer).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        DialogTimerRenewBinding timer = DialogTimerRenewBinding.bind(((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0));
        timer.deleteImage.performClick();
        timer.deleteImage.performClick();
        // Two clicks on deleteImage set the label to 02 before the start.
        assertEquals("02", timer.labelText.getText().toString());
        timer.shareImage.performClick();
        // After 1.6 s the label reads 01 and nothing has rung; one more second brings the label to
        // 00 and plays the ring.
        idle(1600);
        assertEquals("01", timer.labelText.getText().toString());
        // The timer dialog is the enclosing instance of shareImage's click listener, read through
        // its this$0 field. Its soundPool is then checked through the Robolectric shadow for the
        // finish sound.
        Object timerDialog = field(shadowOf(timer.shareImage).getOnClickListener(), "this$0");
        SoundPool sounds = (SoundPool) field(timerDialog, "soundPool");
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.timer_done_dmd));
        idle(1000);
        assertEquals("00", timer.labelText.getText().toString());
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.timer_done_dmd));

        timer.iconImage.performClick();
        Dialog s = ShadowDialog.getLatestDialog();
        // iconImage closes the timer dialog and opens the stopwatch as the latest dialog.
        assertFalse(d.isShowing());
        DialogStopWatchBinding watch = DialogStopWatchBinding.bind(((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0));
        watch.stopButton.performClick();
        idle(300);
        watch.lapButton.performClick();
        idle(300);
        watch.lapButton.performClick();
        // After stopButton and two lap clicks 300 ms apart, the lap list holds two rows.
        assertEquals(2, watch.lapList.getAdapter().getItemCount());
    }

    @Test
    public void timerClosedRightAfterItRingsStaysClosed() throws Exception {
        home.findViewById(R.id.tool_timer).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        DialogTimerRenewBinding timer = DialogTimerRenewBinding.bind(((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0));
        timer.deleteImage.performClick();
        timer.shareImage.performClick();
        idle(1100);
        assertEquals("00", timer.labelText.getText().toString());
        // closed within the half second before the ring resets
        timer.backImage.performClick();
        // 600 ms runs past that half second, so anything the ring schedules has fired before the
        // dialog is checked.
        idle(600);
        assertFalse(d.isShowing());
    }

    @Test
    public void sandglassStopsWhenClosedWithTheBackKey() throws Exception {
        home.findViewById(R.id.tool_sandglass).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.secondPicker)).setValue(3);
        // Three seconds are set; after 0.5 s of running, the back key closes the dialog.
        d.findViewById(R.id.btnStartTimer).performClick();
        idle(500);
        d.onBackPressed();
        idle(100);
        assertFalse(d.isShowing());
        // The sandglass dialog is found as a field of the fragment tagged FRAGMENT_MAIN, and its
        // sandSound must have stopped.
        Object sandglass = field(home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN"), "sandglassDialog");
        assertFalse(((MediaPlayer) field(sandglass, "sandSound")).isPlaying());
        String left = ((TextView) d.findViewById(R.id.txtSeconds)).getText().toString();
        // The seconds text must not change over 1.5 s after closing, so the countdown stopped too.
        idle(1500);
        assertEquals(left, ((TextView) d.findViewById(R.id.txtSeconds)).getText().toString());
    }

    @Test
    public void blackWindowCoversAndCloses() throws Exception {
        home.findViewById(R.id.tool_black_window).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View cover = ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        // The cover fills the window's width and is plain black.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, d.getWindow().getAttributes().width);
        assertEquals(Color.BLACK, ((android.graphics.drawable.ColorDrawable) cover.getBackground()).getColor());
        d.findViewById(R.id.close_image).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void choiceHelperPicksOneOfTheClassChildren() throws Exception {
        MyClassDBManager db = MyClassDBManager.getInstance("teacher", 24);
        // A classroom is made only when none exists; both children are then added to the room.
        if (db.getClassRoom() == null) db.updateClassRoom("햇님반", null, null);
        List<String> names = new ArrayList<>();
        for (String name : new String[]{"최하람", "정다온"}) {
            MyClassChild child = db.getChildById(db.addChild(name, "20220507", "", null, 2026, "F"));
            db.addChildToRoom(child);
        }
        // The expected names are read back from the room with readMemo and compared with the
        // card's text.
        for (MyClassChild c : db.getRoomChildren()) names.add(c.readMemo());
        home.findViewById(R.id.tool_choice_helper).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("01", ((TextView) d.findViewById(R.id.page_text)).getText().toString());
        d.findViewById(R.id.load_button).performClick();
        waitFor("cards", () -> d.findViewById(R.id.confirm_button).getVisibility() == View.VISIBLE);
        String picked = ((TextView) d.findViewById(R.id.card1).findViewById(R.id.status_text)).getText().toString();
        assertTrue(picked, names.contains(picked));
        // One card shows a name while the second stays hidden, so the helper picks a single child.
        assertEquals(View.GONE, d.findViewById(R.id.card2).getVisibility());
        d.findViewById(R.id.card1).findViewById(R.id.back_image).performClick();
        // 700 ms of frames pass before front_image is checked.
        idle(700);
        assertEquals(View.VISIBLE, d.findViewById(R.id.card1).findViewById(R.id.front_image).getVisibility());
        d.findViewById(R.id.confirm_button).performClick();
        assertFalse(d.isShowing());
    }
}
