/*
 * Starts ContentsDownloadService. On Android O and later it uses startForegroundService, and plain
 * startService before that. The service Intent is kept in a static field, so it is built once per
 * process and reused.
 */
package com.fenmezo.nurinori.pdm.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.fenmezo.nurinori.pdm.model.ContentsDownloadService;

public class ProcessMainClass {

    public static final String TAG = ProcessMainClass.class.getSimpleName();
    private static Intent serviceIntent = null;

    private void initServiceIntent(Context ctx) {
        if (serviceIntent == null) {
            serviceIntent = new Intent(ctx, ContentsDownloadService.class);
        }
    }

    public void startService(Context ctx) {
        // A null context does nothing, and the Intent is not created.
        if (ctx == null) return;
        initServiceIntent(ctx);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started this way must call startForeground shortly after starting, or the
            // system stops it.
            ctx.startForegroundService(serviceIntent);
        }
        else ctx.startService(serviceIntent);
        Log.d(TAG, "ProcessMainClass: start service go!!!!");
    }
}
