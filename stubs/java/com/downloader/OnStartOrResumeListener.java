/*
 * Stand-in for PRDownloader's OnStartOrResumeListener (not served here), as
 * ContentsDownloadTask implements it.
 */
package com.downloader;

public interface OnStartOrResumeListener {
    /** called when the request starts reading the response, on the main thread. */
    void onStartOrResume();
}
