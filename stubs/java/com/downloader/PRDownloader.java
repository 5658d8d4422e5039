/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): downloads a URL
 * into a file over HTTP with OkHttp, on background threads, and reports to the request's listeners
 * on the main thread. Written from the app's calls.
 */
package com.downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class PRDownloader {
    private static PRDownloaderConfig config;
    private static OkHttpClient client;
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    private PRDownloader() {
    }

    /** Sets the timeouts and whether partial files are kept for resuming. */
    public static synchronized void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
        client = new OkHttpClient.Builder()
                .connectTimeout(downloaderConfig.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(downloaderConfig.readTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** A request for url, saved as dirPath/fileName. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops the request; its onPause listener is called once it has stopped. */
    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    /** Stops the request and deletes its partial file; onCancel is called. */
    public static void cancel(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    static synchronized PRDownloaderConfig config() {
        if (config == null) {
            initialize(null, PRDownloaderConfig.newBuilder().build());
        }
        return config;
    }

    static synchronized OkHttpClient client() {
        config();
        return client;
    }

    static int enqueue(DownloadRequest request) {
        int id = nextId.getAndIncrement();
        requests.put(id, request);
        executor.execute(request);
        return id;
    }

    static void finished(int downloadId) {
        requests.remove(downloadId);
    }
}
