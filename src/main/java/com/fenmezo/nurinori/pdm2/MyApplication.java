/*
 * Sets up process-wide state when the app starts. It keeps the application context in a static
 * field for getAppContext and marks the code cache directory read-only. It replaces any default
 * Realm configuration with one at schema version 7, built from MyClassModule and Migration.
 * Finally it initializes PRDownloader with its database enabled and 40 s read and 50 s connect
 * timeouts.
 */
package com.fenmezo.nurinori.pdm2;

import android.app.Application;
import android.content.Context;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.fenmezo.nurinori.pdm.model.pdm.Migration;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class MyApplication extends Application {

    private static Context appContext;

    /**
     * Returns null until onCreate has assigned the context.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        File userDirectory = new File(getCodeCacheDir().toURI());
        userDirectory.setReadOnly();

        Realm.removeDefaultConfiguration();

        Realm.init(this);

        // A file stored at a lower schema version is upgraded through Migration, and the schema is
        // limited to the classes MyClassModule lists.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(7L)
                .modules(new MyClassModule())
                .migration(new Migration(this))
                .build();
        Realm.setDefaultConfiguration(config);

        PRDownloaderConfig pconfig = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(40000)
                .setConnectTimeout(50000)
                .build();
        PRDownloader.initialize(getApplicationContext(), pconfig);
    }

    @Override
    public void onTerminate() {
        Realm realm = Realm.getDefaultInstance();
        realm.close();
        super.onTerminate();
    }
}
