package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenmezo.nurinori.pdm.ui.widget.MediaPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in servers, points the host settings at them,
 * registers the documents-provider stand-in over the device's external storage, and launches the manifest's
 * launcher activity under Robolectric with the Application class, as Android would. It then keeps
 * the main looper going for start.seconds (default 60), follows the activities the app starts,
 * answers the system folder picker with the local folder, logs each activity and fragment that
 * comes up and, where native graphics works, saves each screen as a PNG under target/screens/.
 * With -Dstart.user=ID -Dstart.password=PW it signs in on the login screen as a user would, and
 * with -Dstart.click=id,id,... it then taps those views on the home screen, one every 3 seconds
 * (id:n taps the n-th view of that id, from 0, e.g. a list's row); it logs when music starts or stops.
 * The device's location is Seoul City Hall.
 * Runs only through the `start` profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = AndroidHost.ShadowPlaybackMediaPlayer.class)
public class StartProgram {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File screens = new File("target/screens");
    private int shot;
    private Object lastScreen;
    private boolean shotDue;
    private boolean signedIn;
    private final Deque<String> clicks = new ArrayDeque<>();
    private long lastClick;
    private boolean playing;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost.setUp(app);
        AndroidHost.grantPermissions(app);
        StandInServer server = StandInServer.start();
        log("application " + app.getClass().getName() + " created; hosts " + System.getProperty("pdm.host.backend"));
        screens.mkdirs();
        // the device stands at Seoul City Hall
        android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5663);
        here.setLongitude(126.9779);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        for (String name : System.getProperty("start.click", "").split(",")) {
            if (!name.trim().isEmpty()) clicks.add(name.trim());
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch);
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 60);
        while (System.currentTimeMillis() < end && !stack.isEmpty()) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            follow(app);
            AndroidHost.deliverStartedServices(app);
            chooseFolder();
            signIn();
            screen();
            click();
            music();
        }
        log("start: stopped after the run time; top activity " + (stack.isEmpty() ? "none" : top().getClass().getSimpleName()));
        server.stop();
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.peek().pause().stop();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (controller.get() instanceof FragmentActivity) {
                ((FragmentActivity) controller.get()).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                        new FragmentManager.FragmentLifecycleCallbacks() {
                            @Override
                            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                                log("fragment " + f.getClass().getName() + " up");
                            }
                        }, true);
            }
            stack.push(controller.setup());
            log("activity " + type.getName() + " up");
        } catch (Exception e) {
            log("activity " + intent + " failed: " + e);
            e.printStackTrace();
        }
    }

    private void follow(Application app) {
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            log("activity " + done.get().getClass().getSimpleName() + " finished");
            if (!stack.isEmpty()) stack.peek().start().resume();
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_OPEN_DOCUMENT_TREE.equals(next.getAction()) && !stack.isEmpty()) {
                Uri tree = DocumentsContract.buildTreeDocumentUri(FolderDocumentsProvider.AUTHORITY, "primary:");
                Intent result = new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                log("folder picker: answering with " + tree);
                shadowOf(top()).receiveResult(next, Activity.RESULT_OK, result);
            } else if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(next);
            } else {
                log("intent for another app: " + next);
            }
        }
    }

    /** On the splash's storage-folder dialog, the user takes the button that opens the folder picker. */
    private void chooseFolder() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (stack.isEmpty() || dialog == null || !dialog.isShowing()
                || !top().getClass().getSimpleName().equals("SplashActivity")) return;
        View button = dialog.findViewById(top().getResources().getIdentifier("cancel_button", "id", top().getPackageName()));
        if (button == null) return;
        log("splash: choosing the storage folder");
        button.performClick();
    }

    private void signIn() {
        String user = System.getProperty("start.user");
        if (signedIn || user == null || user.isEmpty() || stack.isEmpty() || !top().getClass().getSimpleName().equals("LoginActivity")) return;
        Activity login = top();
        int idField = login.getResources().getIdentifier("et_id", "id", login.getPackageName());
        int pwField = login.getResources().getIdentifier("et_password", "id", login.getPackageName());
        int button = login.getResources().getIdentifier("btn_login", "id", login.getPackageName());
        View id = login.findViewById(idField);
        if (!(id instanceof EditText)) return;
        ((EditText) id).setText(user);
        ((EditText) login.findViewById(pwField)).setText(System.getProperty("start.password", ""));
        log("login: signing in as " + user);
        login.findViewById(button).performClick();
        signedIn = true;
    }

    /**
     * Once home is up, taps the views named in start.click (id, or id:n for the n-th view of that
     * id), one every three seconds: a click, or for a view that takes touches only, a finger's tap
     * at its middle. A text view's text after the tap is logged.
     */
    private void click() {
        if (clicks.isEmpty() || stack.isEmpty() || System.currentTimeMillis() - lastClick < 3000 || !top().getClass().getSimpleName().equals("HomeActivity")) return;
        lastClick = System.currentTimeMillis();
        String name = clicks.poll();
        String[] idAndIndex = name.split(":");
        int id = top().getResources().getIdentifier(idAndIndex[0], "id", top().getPackageName());
        int index = idAndIndex.length > 1 ? Integer.parseInt(idAndIndex[1]) : 0;
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) find(dialog.getWindow().getDecorView(), id, views);
        if (views.isEmpty()) find(top().getWindow().getDecorView(), id, views);
        View view = index < views.size() ? views.get(index) : null;
        if (view != null && view.hasOnClickListeners()) {
            view.performClick();
        } else if (view != null) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        log(view == null ? "click: no view " + name : "click: " + name
                + (view instanceof TextView ? " (" + ((TextView) view).getText() + ")" : ""));
        shotDue = true;
    }

    /** The views of an id under a view, in layout order. */
    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** Logs when the app's music starts or stops playing. */
    private void music() {
        boolean now = MediaPlayerManager.getInstance().isPlaying();
        if (now != playing) log("music " + (now ? "playing" : "stopped"));
        playing = now;
    }

    private void screen() throws Exception {
        if (stack.isEmpty()) return;
        Dialog dialog = ShadowDialog.getLatestDialog();
        Object current = dialog != null && dialog.isShowing() ? dialog : top();
        if (current != lastScreen) {
            if (current instanceof Dialog) log("dialog up over " + top().getClass().getSimpleName());
            lastScreen = current;
            shotDue = true;
        }
        if (!shotDue || !"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) return;
        View root = current instanceof Dialog ? ((Dialog) current).getWindow().getDecorView() : top().getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        shotDue = false;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, top().getClass().getSimpleName()
                + (current instanceof Dialog ? "-dialog" : "")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        log("screen saved: " + file);
    }

    private static void log(String line) {
        System.out.println("[start] " + line);
    }
}
