package standin;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Environment;
import android.os.IBinder;
import android.provider.DocumentsContract;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the Android system does for the app and Robolectric leaves out, for tests and the start
 * command: it installs the manifest's content providers, serves the app's bound services, plays
 * media files (a song's length each, with the playback parameters of ShadowPlaybackMediaPlayer, which
 * a test or the start registers in its @Config shadows), has free storage, gives the device an id and
 * the user's permissions, and registers the external-storage documents provider stand-in over the
 * device's external storage.
 */
public final class AndroidHost {
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();

    private AndroidHost() {
    }

    /** MediaPlayer's playback parameters, which Robolectric's media player leaves null. */
    @Implements(MediaPlayer.class)
    public static class ShadowPlaybackMediaPlayer extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    public static void setUp(Application app) throws Exception {
        // as on a device, Retrofit hands its replies to the main thread
        System.setProperty("java.vm.name", "Dalvik");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device0id");
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_SERVICES);
        // androidx FileProvider keeps the folders of an earlier test's device (each test has new ones)
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        if (info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
                Robolectric.buildContentProvider(type).create(provider);
            }
        }
        if (info.services != null) {
            for (ServiceInfo service : info.services) {
                if (!service.name.startsWith(app.getPackageName()) || service.permission != null) continue;
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.name);
                ComponentName component = new ComponentName(app, type);
                ServiceController<? extends Service> controller = Robolectric.buildService(type).create();
                SERVICES.put(service.name, controller);
                IBinder binder = controller.get().onBind(new Intent().setComponent(component));
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                            new Intent().setComponent(component), component, binder);
                }
            }
        }
        // every media file plays for a song's length (3 min)
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        FolderDocumentsProvider.root = Environment.getExternalStorageDirectory();
        // 32 GB free on the device's storage
        ShadowStatFs.registerStats(FolderDocumentsProvider.root, 8 * 1024 * 1024, 8 * 1024 * 1024, 8 * 1024 * 1024);
        // the public folders (DCIM, Pictures) lie in the external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(FolderDocumentsProvider.root.toPath());
        ProviderInfo documents = new ProviderInfo();
        documents.authority = FolderDocumentsProvider.AUTHORITY;
        documents.name = FolderDocumentsProvider.class.getName();
        documents.packageName = app.getPackageName();
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(documents);
        // listed as a documents provider, so DocumentsContract takes its URIs for documents
        shadowOf(app.getPackageManager()).addOrUpdateProvider(documents);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(app.getPackageName(), documents.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    /** Hands the service intents the app started to the services, as the system does. */
    public static void deliverStartedServices(Application app) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> controller = started.getComponent() == null ? null
                    : SERVICES.get(started.getComponent().getClassName());
            if (controller != null) controller.withIntent(started).startCommand(0, 1);
        }
    }

    /** The user granted every permission the app asks for. */
    public static void grantPermissions(Application app) throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }
}
