/*
 * Stand-in for PRDownloader's OnProgressListener (not served here); ContentsDownloadTask implements it
 * under the shrunk method name a.
 */
package com.downloader;

public interface OnProgressListener {
    /** called with the bytes written so far, on the main thread. */
    void a(Progress progress);
}
