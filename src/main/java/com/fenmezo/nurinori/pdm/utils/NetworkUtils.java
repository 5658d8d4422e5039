package com.fenmezo.nurinori.pdm.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.fenmezo.nurinori.pdm.R;

/**
 * Connectivity checks and the store link.
 */
public abstract class NetworkUtils {

    /**
     * True when the active network is connected (or connecting).
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Same check as isNetworkConnected, but tells the user with a toast when there is no network.
     */
    public static boolean checkNetworkState(Context context) {
        boolean connected = isNetworkConnected(context);
        if (!connected) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /**
     * Opens this app's page in the store app, or in the browser when no store app is there.
     */
    public static void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
