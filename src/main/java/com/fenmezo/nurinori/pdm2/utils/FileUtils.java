package com.fenmezo.nurinori.pdm2.utils;

import android.content.Context;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies picked or cropped photos into the app's own files.
 */
public abstract class FileUtils {

    /**
     * Copies whatever the uri points at (content or file) to the given file path, replacing it.
     */
    public static void copyUriToFile(Context context, Uri uri, String destinationPath) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(destinationPath);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
