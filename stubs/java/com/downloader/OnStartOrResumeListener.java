/*
 * Stand-in for PRDownloader's OnStartOrResumeListener (not served here); ContentsDownloadTask implements it
 * under the shrunk method name a.
 */
package com.downloader;

public interface OnStartOrResumeListener {
    /** called when the request starts reading the response, on the main thread. */
    void a();
}
