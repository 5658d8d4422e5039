/*
 * Stand-in for PRDownloader's Progress (not served here), written from ContentsDownloadTask's use:
 * public fields a = bytes written so far, b = total bytes of the file.
 */
package com.downloader;

public class Progress {
    public long a;
    public long b;

    public Progress(long currentBytes, long totalBytes) {
        this.a = currentBytes;
        this.b = totalBytes;
    }
}
