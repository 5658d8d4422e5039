/*
 * Unzips a document selected through the Storage Access Framework into a destination folder on a
 * background thread. It recreates the folders inside the archive and skips files that
 * FileUtils.isFileUpToDate reports as current. When it finishes, a non-null handler gets a message
 * with what 0, the comma-joined names of the file entries in obj and the summed entry sizes in
 * arg1. On any exception the message has what 1 and an empty obj. The messages are handled on
 * whatever thread the caller's Handler is bound to.
 */
package com.fenmezo.nurinori.pdm.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class ZipUtils {

    private static String TAG = "ZipUtils";

    public static void extractZipAsync(final Context context, final DocumentFile file, final DocumentFile outputDirParent, final Handler handler) {

        // compressionLevels is used only as the size of the copy buffer, which is 1,048,576 bytes.
        final int compressionLevels = 1024 * 1024;

        new Thread() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();

                // folders collects the names of file entries only, because directory entries
                // continue before the add below.
                ArrayList folders = new ArrayList();
                long fileSize = 0;
                boolean status = false;

                try {
                    ZipInputStream zis = null;

                    InputStream epub = context.getContentResolver().openInputStream(file.getUri());

                    // The ZipInputStream constructor that takes a Charset needs API 24. There,
                    // entry names are decoded as EUC-KR, while older devices use the default of
                    // UTF-8.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        zis = new ZipInputStream(epub, Charset.forName("EUC-KR"));
                    } else {
                        zis = new ZipInputStream(epub);
                    }

                    byte[] buffer = new byte[compressionLevels];

                    // loop through each item within the ZIP file
                    for (ZipEntry entry; (entry = zis.getNextEntry()) != null; ) {
                        // Every entry starts again at the destination root and then walks down its
                        // own path.
                        DocumentFile outputDir = outputDirParent;

                        //create folders where needed
                        String[] folderDirs = entry.getName().split("/");

                        // Only parent segments are walked here. Empty segments from a leading or
                        // doubled slash are skipped.
                        for (int i = 0; i < folderDirs.length - 1; i++) {

                            if (!TextUtils.isEmpty(folderDirs[i])) {
                                // outputDir can be null only after an earlier createDirectory
                                // returned null. In that case the lookup starts again under
                                // outputDirParent.
                                if (outputDir == null) {
                                    outputDir = outputDirParent.findFile(folderDirs[i]);

                                    //create folder if it doesn't exist
                                    if (outputDir == null) {
                                        outputDir = outputDirParent.createDirectory(folderDirs[i]);
                                    }

                                } else {
                                    DocumentFile checkDir = outputDir.findFile(folderDirs[i]);

                                    if (checkDir == null) {
                                        outputDir = outputDir.createDirectory(folderDirs[i]);
                                    } else {
                                        outputDir = checkDir;
                                    }
                                }
                            }
                        }

                        // create folder if needed
                        if (entry.isDirectory()) {

                            if (!TextUtils.isEmpty(folderDirs[folderDirs.length - 1])) {

                                if (outputDir == null) {
                                    if (outputDirParent.findFile(folderDirs[folderDirs.length - 1]) == null) {
                                        outputDirParent.createDirectory(folderDirs[folderDirs.length - 1]);
                                    }
                                } else {
                                    if (outputDir.findFile(folderDirs[folderDirs.length - 1]) == null) {
                                        outputDir.createDirectory(folderDirs[folderDirs.length - 1]);
                                    }
                                }

                            }
                            continue;
                        }

                        // if the file exists on outputDir, skip extracting it
                        if (!FileUtils.isFileUpToDate(context, outputDir, folderDirs[folderDirs.length - 1], entry.getSize())) {
                            DocumentFile checkFile = outputDir.findFile(folderDirs[folderDirs.length - 1]);

                            if (checkFile != null && !checkFile.isDirectory()) {
                                checkFile.delete();
                            }

                            // Folders that are not document URIs are written through
                            // DocumentFile.createFile. Document-tree folders get the new file from
                            // DocumentsContract.createDocument under the folder's own document id.
                            if (!DocumentsContract.isDocumentUri(context, outputDir.getUri())) {
                                DocumentFile extractedFile = outputDir.createFile("", folderDirs[folderDirs.length - 1]);
                                OutputStream out = context.getContentResolver().openOutputStream(extractedFile.getUri());

                                // read returns -1 at the end of the current entry, not the end of
                                // the archive, so only this entry's bytes are copied.
                                for (int count; (count = zis.read(buffer)) != -1; ) {
                                    out.write(buffer, 0, count);
                                }

                                out.close();
                            } else {
                                try {
                                    String docId = DocumentsContract.getDocumentId(outputDir.getUri());

                                    Uri uri = DocumentsContract.buildDocumentUriUsingTree(outputDir.getUri(), docId);

                                    Uri fileUri = DocumentsContract.createDocument(context.getContentResolver(), uri, "", folderDirs[folderDirs.length - 1]);

                                    OutputStream out = context.getContentResolver().openOutputStream(fileUri);

                                    for (int count; (count = zis.read(buffer)) != -1; ) {
                                        out.write(buffer, 0, count);
                                    }

                                    out.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    // Rethrowing sends the failure to the outer catch, which
                                    // reports what 1 to the handler.
                                    throw e;
                                }
                            }
                        }

                        // Entries that were skipped as up to date are still listed and counted.
                        // ZipEntry.getSize is -1 when the size is unknown, and that -1 lowers the
                        // total.
                        folders.add(entry.getName());
                        fileSize += entry.getSize();
                    }

                    zis.close();

                    // show how long it took to extract
                    long finish = System.currentTimeMillis() - start;

                    // Integer division, so runs shorter than one second log 0.
                    Log.i(TAG, "COMPLETED in " + finish / 1000 + " seconds.");

                    status = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "FAILED");
                    status = false;
                }

                if (handler != null) {
                    if (status) {
                        Message mgs = new Message();
                        mgs.what = 0;
                        mgs.obj = TextUtils.join(",", folders);
                        // The cast keeps only the low 32 bits, so totals above Integer.MAX_VALUE
                        // wrap around.
                        mgs.arg1 = (int) fileSize;

                        Log.e(TAG, "COMPLETED FiLE SIZE:" + fileSize);

                        handler.sendMessage(mgs);
                    } else {
                        Message mgs = new Message();
                        mgs.what = 1;
                        mgs.obj = "";
                        handler.sendMessage(mgs);
                    }
                }
            }
        }.start();
    }
}
