/*
 * Stand-in for PRDownloader's OnDownloadListener (not served here); ContentsDownloadTask implements
 * it under the shrunk names a = onDownloadComplete and b = onError.
 */
package com.downloader;

public interface OnDownloadListener {
    /** onDownloadComplete: the file is complete at dirPath/fileName. Main thread. */
    void a();

    /** onError: the download failed. Main thread. */
    void b(Error error);
}
