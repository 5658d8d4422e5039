/*
 * Moves the Realm database between the app and a directory stored under the DB root preference.
 * exportDb has ContentsDBManager export it, then moves the result into that directory with a
 * ".with" extension, replacing any file of the same name, and cleans pending downloads once the
 * move succeeds. importDb copies the fixed-name file from that directory into the app's files
 * directory as a ".realm" file and reports through CallbackListener. hasContentsDbFile checks for
 * the file importDb reads. Both transfers run asynchronously and report through Handlers, 0 for
 * success and 1 for failure.
 */
package com.fenmezo.nurinori.pdm.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.fenmezo.nurinori.pdm.interfaces.OnSendBundle;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;

import java.io.File;

public abstract class DBUtils {

    public final static String logTag = DBUtils.class.getSimpleName();

    public interface CallbackListener{
        void onSuccess();
        void onFailure();
    }

    /**
     * Returns false when the DB root preference does not resolve to a directory.
     */
    public static boolean hasContentsDbFile(Context context) {
        DocumentFile keyDir = DocumentFileUtils.getRootByPreferenceKey(context,"PREFERENCE_DB_ROOT_URI");
        if(keyDir == null ){
            return false;
        }
        return keyDir.findFile("with_contents.with") != null;
    }

    /**
     * Takes no callback; the result of the move is only logged.
     */
    public static void exportDb(final Context context) {

        ContentsDBManager.getInstance().exportRealm(context, new OnSendBundle() {
            @Override
            public void onBundleReceived(int resultCode, Bundle bundle) {

                // Reads the bundle without a null check and goes on only when the "export" flag is
                // true.
                if(bundle.getBoolean("export") == true){

                    final String exportDirectory = bundle.getString("export_directory");
                    final String exportFileName = bundle.getString("export_file");
                    final DocumentFile srcDir = DocumentFile.fromFile(new File(exportDirectory));
                    final DocumentFile destDir = DocumentFileUtils.getRootByPreferenceKey(context,"PREFERENCE_DB_ROOT_URI");
                    if(destDir == null){
                        Log.d(logTag, "DB 내보내기 MOVE_FAIL");
                        return;
                    }
                    // The regex replaces everything from the first dot onward, so "backup.2.realm"
                    // becomes "backup.with".
                    final String destFileName = exportFileName.replaceAll("\\..*$", ".with");
                    // An existing file with that name is deleted before the move.
                    DocumentFile destFile = destDir.findFile(destFileName);
                    if(destFile != null)
                        destFile.delete();

                    DocumentFileUtils.moveFileAsync(context, srcDir, exportFileName, destDir, destFileName, new Handler(){

                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 0: // move success
                                    Log.d(logTag, "DB 내보내기 MOVE_SUCCESS :" + msg.obj + " , " + destDir.getUri() + " , " + destFileName.toString());
                                    // Pending downloads are cleaned only after the exported file
                                    // is in place.
                                    ContentsDBManager.getInstance().cleanInvalidPendingDownloads(context);
                                    break;
                                case 1: // move fail
                                    Log.d(logTag, "DB 내보내기 MOVE_FAIL");
                                    break;
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * srcDir is used without a null check, so the DB root preference must already resolve.
     */
    public static void importDb(Context context, final CallbackListener callbackListener) {
        final String fileName = "with_contents.with";
        final DocumentFile srcDir = DocumentFileUtils.getRootByPreferenceKey(context,"PREFERENCE_DB_ROOT_URI");
        Log.d(logTag, "db path :" + srcDir.getUri().getPath());

        final DocumentFile destDir = DocumentFile.fromFile(new File(context.getFilesDir().getAbsolutePath()));
        // Gives "with_contents.realm" in the app's files directory.
        final String destFileName = "with_contents.with".replace(".with", ".realm");

        // The Handler binds to the calling thread's Looper, so the callback runs on that thread.
        DocumentFileUtils.copyFileAsync(context, srcDir, fileName, destDir, destFileName, new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // copy success
                        Log.d(logTag, "importDB MOVE_SUCCESS :" + msg.obj);
                        Log.d(logTag, srcDir + ", " + fileName);
                        if(callbackListener != null)
                            callbackListener.onSuccess();
                        break;
                    case 1: // copy fail
                        Log.d(logTag, "importDB MOVE_FAIL");
                        if(callbackListener != null)
                            callbackListener.onFailure();
                        break;
                }
            }
        });
    }

}
