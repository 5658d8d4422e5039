/*
 * Stand-in for PRDownloader's OnPauseListener (not served here); ContentsDownloadTask implements it
 * under the shrunk method name a.
 */
package com.downloader;

public interface OnPauseListener {
    /** called once a paused request has stopped, on the main thread. */
    void a();
}
