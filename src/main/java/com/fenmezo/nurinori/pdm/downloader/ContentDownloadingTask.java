/*
 * Downloads one URL into a file inside a DocumentFile folder on an AsyncTask worker thread, then
 * reports back on the main thread. doInBackground derives the file name from the last URL path
 * segment and skips the transfer when FileUtils reports the file up to date. Otherwise it streams
 * the body in 8192-byte chunks, checking for cancellation between chunks. The result counts as
 * success only if the written length matches Content-Length, or the read finished when no length
 * was sent; on failure the finally block deletes the partial file. Each successful path publishes
 * progress 1 once, and onPostExecute passes the file name to the AsyncCallback or reports an
 * error.
 */
package com.fenmezo.nurinori.pdm.downloader;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.fenmezo.nurinori.pdm.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContentDownloadingTask extends AsyncTask<Void, Integer, Boolean> {
    private String logTag = this.getClass().getSimpleName();

    private Context context;
    private DocumentFile targetFolder;
    private String url;
    private boolean keepExtension;
    private DownloadAsyncTaskManager.DownloadTaskListener progressListener;
    private AsyncCallback callback;

    /**
     * Set on the worker thread in doInBackground and read on the main thread in onPostExecute; it
     * stays null when the task returns before the name is derived, as on the 404 path.
     */
    private String fileName = null;

    public ContentDownloadingTask(Context context, DocumentFile targetFolder, String url, boolean keepExt, DownloadAsyncTaskManager.DownloadTaskListener listener, AsyncCallback callback) {
        this.context = context;
        this.targetFolder = targetFolder;
        this.url = url;
        this.keepExtension = keepExt; // false : remove extension
        this.progressListener = listener;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success = false;
        HttpURLConnection conn=null;
        DocumentFile outFile = null;
        OutputStream output = null;

        try {
            if (isCancelled()) {
                return false;
            }

            URL url = new URL(this.url);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(30000); //30 sec connect timeout
            conn.setReadTimeout(30000); //30 sec read timeout


            if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) { //404
                //NOT FOUND 인 경우도 결국은 complete로 처리
                Log.d(logTag, "NOT FOUND :" + this.url);
                success = true;
                // Publishing 1 lets the listener treat this URL as finished, as on every other
                // successful path.
                publishProgress(1);
                conn.disconnect();
                conn.getInputStream().close();
                return true;
            }

            // This is -1 when the server sends no length; the size check below then accepts a
            // read that ran to the end.
            long totalLength = conn.getContentLength(); //파일 사이즈

            // For example, ".../b/img.png" gives "img.png"; with keepExtension false, the text
            // after the last dot is dropped, leaving "img".
            String filePath = this.url.substring(this.url.lastIndexOf("/")+1); //XXX.png
            fileName = filePath;
            if (keepExtension == false) {
                fileName = filePath.substring(0, filePath.lastIndexOf("."));
            }

            if (FileUtils.isFileUpToDate(this.context, this.targetFolder, fileName, totalLength) == false) {
                // The empty MIME type is passed as is; the provider picks the final name, which
                // the next check inspects.
                outFile = this.targetFolder.createFile("", fileName);

                Log.d(logTag, "outFile :" + url.toString() + ">>" + outFile.getUri().toString());

                // 같은이름의 파일을 생성하면 )가 붙어서 생성된다.
                if (outFile.getUri().getPath().lastIndexOf(")") == outFile.getUri().getPath().length()-1 ) {
                    Log.d(logTag, "duplicate create"+outFile.getUri().getPath());
                    // The new duplicate is removed and the download is treated as done, so the
                    // file already present in the folder is kept.
                    outFile.delete();
                    publishProgress(1);
                    success = true;
                    return success;
                }


                byte buf[] = new byte[8192];
                int len;
                output =  this.context.getContentResolver().openOutputStream(outFile.getUri());
                InputStream is = new BufferedInputStream(conn.getInputStream(), 8192);

                // Cancellation is checked once per chunk, so a cancel stops the copy after at most
                // one more 8192-byte write and leaves a short file.
                while (!isCancelled()) {
                    len = is.read(buf);
                    if ((len) == -1) {
                        break;
                    }
                    output.write(buf, 0, len);
                }
                output.flush();
                output.close();
                is.close();
                conn.disconnect();

                // Length comes from the stored document, so it reflects what actually reached
                // storage. For example, Content-Length 20000 with 20000 bytes written is success,
                // while a cancel after two chunks leaves 16384 bytes and fails.
                long localFileLength = outFile.length();

                // An exact byte match with Content-Length, or a full read when the length is
                // unknown, is success. Otherwise success stays false, so finally removes outFile.
                if (localFileLength == totalLength || (totalLength < 0 && !isCancelled())) {
                    success = true;
                } else {
                    success = false;
                }
                Log.d(logTag, "outFile :" + url.toString() + ", success : " + success);
            } else {
                success = true;
            }

            if (success) {
                publishProgress(1);
            }

            return success;
        } catch (IOException e) {
            if (e.getCause() != null) {
                Log.d(logTag, "IOException :" + e.getMessage() + ":" + e.getCause().toString());
            } else {
                Log.d(logTag, "IOException :" + e.getMessage());
            }

            // Returns whatever success held when the exception was thrown; an error during the
            // copy leaves it false, so the finally block removes outFile.
            return success;

        } catch (Exception e) {
            Log.d(logTag, "Download failed:" + e.getMessage() + ">>");
            return success;
        } finally {
            // Closes the output again for the exception paths that skipped the normal close; any
            // failure here is ignored.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception ignore) {
            }
            // the incomplete file is removed before the connection is closed
            try {
                if (success == false) {
                    if (outFile != null) {
                        outFile.delete();
                    }
                }

                if (conn != null) {
                    conn.getInputStream().close();
                    conn.disconnect();
                }
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // On a success with no derived name, such as the 404 case, onSuccess receives null.
        if(success){
            if(callback!=null){
                callback.onSuccess(fileName);
            }
        }else{
            Log.d(logTag, "postExecute :" + success+":"+url);
            if(callback!=null){
                callback.onError(new Exception("error"));
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (progressListener != null) {
            // Every publishProgress call in this task passes 1, so the listener only ever sees 1.
            progressListener.onProgress(values[0]);
        }
    }

    @Override
    protected void onCancelled() {
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so no callback
        // fires; clearing the references lets the context, folder and listeners be released.
        super.onCancelled();

        context = null;
        targetFolder = null;
        url = null;
        progressListener = null;
        callback = null;
    }
}
