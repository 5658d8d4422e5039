/*
 * Stand-in for PRDownloader's OnDownloadListener (not served here), as ContentsDownloadTask
 * implements it.
 */
package com.downloader;

public interface OnDownloadListener {
    /** The file is complete at dirPath/fileName. Main thread. */
    void onDownloadComplete();

    /** The download failed. Main thread. */
    void onError(Error error);
}
