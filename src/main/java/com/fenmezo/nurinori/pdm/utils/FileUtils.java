package com.fenmezo.nurinori.pdm.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * File-system paths of the storage folder the user granted (its "PDM" folder), free space, and
 * file checks.
 */
public abstract class FileUtils {

    /**
     * The file-system path of the PDM folder inside the granted tree. A tree document id such as
     * "primary:Download/with" maps to the primary external storage plus "Download/with"; another
     * volume id maps to /storage/<volume>. With no tree granted yet, the PDM folder at the top of
     * the external storage is returned.
     */
    public static String getPdmDirectory(Context context) {
        String base = Environment.getExternalStorageDirectory().getAbsolutePath();
        String uriString = PreferenceUtils.getString2(context, "PREFERENCE_ROOT_ACCEPT_URI", null);
        if (uriString != null) {
            String documentId = DocumentsContract.getTreeDocumentId(Uri.parse(uriString));
            int colon = documentId.indexOf(':');
            String volume = colon >= 0 ? documentId.substring(0, colon) : documentId;
            String relative = colon >= 0 ? documentId.substring(colon + 1) : "";
            if (!"primary".equalsIgnoreCase(volume)) {
                base = "/storage/" + volume;
            }
            if (!relative.isEmpty()) {
                base = base + File.separator + relative;
            }
        }
        return base + File.separator + "PDM";
    }

    /**
     * A folder under the PDM folder, ending with a separator so a file name can be appended.
     */
    public static String getPdmSubDirectory(Context context, String name) {
        return getPdmDirectory(context) + File.separator + name + File.separator;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Free space of the external storage in MiB.
     */
    public static long getExternalStorageAvailableMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes() / (1024 * 1024);
    }

    /**
     * True when the folder already holds a file of that name with exactly that size, so it need
     * not be written again.
     */
    public static boolean isFileUpToDate(Context context, DocumentFile folder, String fileName, long size) {
        if (folder == null) {
            return false;
        }
        DocumentFile file = folder.findFile(fileName);
        return file != null && file.exists() && file.length() == size;
    }

    /**
     * The file-system path behind a content or file uri, from the media store's data column where
     * it has one, else the uri's own path.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
