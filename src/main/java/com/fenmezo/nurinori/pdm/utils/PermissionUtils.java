package com.fenmezo.nurinori.pdm.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests.
 */
public abstract class PermissionUtils {
    public static final int PERMISSION_REQUEST_CODE = 101;

    /**
     * Requests those of the permissions that are not granted yet. Returns true when all were
     * granted already.
     */
    public static boolean checkAndRequestPermissions(Activity activity, String[] permissions) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        return false;
    }
}
