/*
 * Stand-in for PRDownloader's Progress (not served here), written from ContentsDownloadTask's use:
 * public fields currentBytes = bytes written so far, totalBytes = total bytes of the file.
 */
package com.downloader;

public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
