/*
 * Stand-in for PRDownloader's OnPauseListener (not served here), as
 * ContentsDownloadTask implements it.
 */
package com.downloader;

public interface OnPauseListener {
    /** called once a paused request has stopped, on the main thread. */
    void onPause();
}
