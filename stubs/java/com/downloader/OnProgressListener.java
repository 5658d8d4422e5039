/*
 * Stand-in for PRDownloader's OnProgressListener (not served here), as
 * ContentsDownloadTask implements it.
 */
package com.downloader;

public interface OnProgressListener {
    /** called with the bytes written so far, on the main thread. */
    void onProgress(Progress progress);
}
