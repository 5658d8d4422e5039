/*
 * Stand-in for PRDownloader's DownloadRequest (not served here). Written from ContentsDownloadTask's
 * calls: start(listener) returns the download id.
 * The body is written to dirPath/fileName.temp and renamed to fileName when complete. With the
 * database enabled in the config, a partial file left by a pause is resumed with an HTTP Range
 * request the next time the same file is requested.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest implements Runnable {
    private static final int RUNNING = 0, PAUSED = 1, CANCELLED = 2, DONE = 3;
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnDownloadListener onDownloadListener;
    private volatile int status = RUNNING;
    private volatile Call call;
    private int downloadId;
    private boolean workerStopped;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    /** Queues the download and returns its id. */
    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        // The id comes from a process-wide counter, so asking again for the same url and file
        // gives a new id, unlike PRDownloader, which derives the id from the url, folder and file
        // name.
        downloadId = PRDownloader.enqueue(this);
        return downloadId;
    }

    synchronized void pause() {
        if (status == RUNNING) {
            status = PAUSED;
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }
    }

    synchronized void cancel() {
        if (status == RUNNING) {
            status = CANCELLED;
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        } else if (status == PAUSED) {
            status = CANCELLED;
            if (workerStopped) {
                // The worker has already stopped as paused: finish the cancel here.
                cancelled();
            }
        }
    }

    @Override
    public void run() {
        boolean keepPartial = PRDownloader.config().databaseEnabled;
        File dir = new File(dirPath);
        File temp = new File(dir, fileName + ".temp");
        File target = new File(dir, fileName);
        try {
            dir.mkdirs();
            long existing = keepPartial && temp.exists() ? temp.length() : 0;
            if (existing == 0) {
                temp.delete();
            }
            Request.Builder builder = new Request.Builder().url(url);
            if (existing > 0) {
                builder.header("Range", "bytes=" + existing + "-");
            }
            synchronized (this) {
                call = PRDownloader.client().newCall(builder.build());
                if (status != RUNNING) {
                    call.cancel();
                }
            }
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    fail(response.code(), response.message());
                    return;
                }
                if (response.code() != 206) {
                    existing = 0;
                }
                ResponseBody body = response.body();
                long length = body.contentLength();
                final long total = length < 0 ? -1 : length + existing;
                post(() -> {
                    if (status != PAUSED && status != CANCELLED && onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
                });
                long written = existing;
                long lastReport = 0;
                try (InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(temp, existing > 0)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while (status == RUNNING && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        written += read;
                        long now = SystemClock.uptimeMillis();
                        if (now - lastReport >= PROGRESS_INTERVAL_MS || written == total) {
                            lastReport = now;
                            reportProgress(written, total);
                        }
                    }
                }
                synchronized (this) {
                    if (status == RUNNING) {
                        status = DONE;
                    }
                }
                if (status == DONE) {
                    target.delete();
                    if (!temp.renameTo(target)) {
                        fail(0, "cannot rename " + temp);
                        return;
                    }
                    PRDownloader.finished(downloadId);
                    post(() -> {
                        if (onDownloadListener != null) onDownloadListener.onDownloadComplete();
                    });
                    return;
                }
            }
            stopped(keepPartial, temp);
        } catch (IOException e) {
            if (status == RUNNING) {
                fail(0, e.toString());
            } else {
                stopped(keepPartial, temp);
            }
        }
    }

    private void reportProgress(long written, long total) {
        final Progress progress = new Progress(written, total);
        post(() -> {
            if (status != PAUSED && status != CANCELLED && onProgressListener != null) onProgressListener.onProgress(progress);
        });
    }

    /** The worker ends after pause() or cancel(). A paused request stays known until cancelled. */
    private synchronized void stopped(boolean keepPartial, File temp) {
        workerStopped = true;
        if (status == PAUSED) {
            if (!keepPartial) {
                temp.delete();
            }
            post(() -> {
                if (status == PAUSED && onPauseListener != null) onPauseListener.onPause();
            });
        } else if (status == CANCELLED) {
            cancelled();
        }
    }

    private void cancelled() {
        PRDownloader.finished(downloadId);
        new File(dirPath, fileName + ".temp").delete();
        post(() -> {
            if (onCancelListener != null) onCancelListener.onCancel();
        });
    }

    private void fail(int code, String message) {
        status = DONE;
        PRDownloader.finished(downloadId);
        final Error error = new Error(code, message);
        post(() -> {
            if (onDownloadListener != null) onDownloadListener.onError(error);
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
