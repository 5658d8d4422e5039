package com.fenmezo.nurinori.pdm;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.fenmezo.nurinori.pdm.data.ApiManager;
import com.fenmezo.nurinori.pdm.data.ContentsDataManager;
import com.fenmezo.nurinori.pdm.data.MyClassDataManager;
import com.fenmezo.nurinori.pdm.model.ContentsDownloadService;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.model.response.common.LoginResponse;
import com.fenmezo.nurinori.pdm.ui.activity.ContentCompositionActivity;
import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.fenmezo.nurinori.pdm.utils.CryptoHashUtils;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.AndroidHost;
import standin.FolderDocumentsProvider;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device the tests run on: the stand-in servers (one per test JVM, its data laid anew for each
 * test), the storage provider, the device id. Each test class runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public abstract class AppTestBase {
    protected Application app;
    protected StandInServer server;

    @Before
    public void startDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AndroidHost.setUp(app);
        server = StandInServer.start();
    }

    /** The user granted every permission the app asks for. */
    protected void grantPermissions() throws Exception {
        AndroidHost.grantPermissions(app);
    }

    /** What the system folder picker answers: the primary volume's tree. */
    protected Intent pickedFolder() {
        Uri tree = DocumentsContract.buildTreeDocumentUri(FolderDocumentsProvider.AUTHORITY, "primary:");
        return new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    }

    /** A storage folder granted earlier, as Splash leaves it. */
    protected void grantStorageFolder() {
        Uri tree = pickedFolder().getData();
        app.getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        DocumentFileUtils.setRootAcceptUri(app, tree);
    }

    /** The shipped account (teacher / pdm1234) signed in and saved as LoginActivity saves it. */
    protected User signIn() throws Exception {
        LoginResponse login = ApiManager.getInstance().getEndPoint().loginWithAuth("teacher",
                CryptoHashUtils.hash("pdm1234"), ApiManager.getAuthKey(), ApiManager.getDeviceUuid(app), "").execute().body();
        DBHelper.getInstance().saveUser(login.getUserInfo());
        return DBHelper.getInstance().findUser();
    }

    /** The contents DB built by the app's own ContentsDataManager, once per test JVM. */
    protected void buildContents() throws InterruptedException {
        if (!ContentsDBManager.getInstance().getOpenYmYears("00000024").isEmpty()) return;
        boolean[] done = new boolean[1];
        ContentsDataManager.getInstance(app).start(new ContentsDataManager.APICallbackListener() {
            public void onError() { }
            public void onUpdateRequired() { }
            public void onNetworkError() { }
            public void onSuccess() { done[0] = true; }
        });
        waitFor("contents", () -> done[0]);
    }

    /** ContentCompositionActivity as LoginActivity starts it: the content build (or its sync), up to HomeActivity. */
    protected void composeContents() throws InterruptedException {
        Robolectric.buildActivity(ContentCompositionActivity.class).setup();
        waitFor("home", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The class-register managers open the store of this test's device, as a fresh process does. */
    protected void freshClassRegister() throws ReflectiveOperationException {
        for (Class<?> c : new Class<?>[]{MyClassDBManager.class, MyClassDataManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** What the system does for BaseFragment.doBindService: the started download service is the bound one. */
    protected ServiceController<ContentsDownloadService> startDownloadService() {
        ServiceController<ContentsDownloadService> started = Robolectric.buildService(ContentsDownloadService.class).create().startCommand(0, 1);
        ComponentName name = new ComponentName(app, ContentsDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name,
                started.get().onBind(new Intent(app, ContentsDownloadService.class)));
        return started;
    }

    /** Runs the main looper (and lets background work finish) until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
