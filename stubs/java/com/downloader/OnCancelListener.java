/*
 * Stand-in for PRDownloader's OnCancelListener (not served here), as ContentsDownloadTask implements it.
 */
package com.downloader;

public interface OnCancelListener {
    /** Called on the main thread once a cancelled request has stopped and its partial file is gone. */
    void onCancel();
}
