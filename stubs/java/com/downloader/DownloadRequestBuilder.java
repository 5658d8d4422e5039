/*
 * Stand-in for PRDownloader's DownloadRequestBuilder (not served here); a() = build().
 */
package com.downloader;

public class DownloadRequestBuilder {
    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** build() */
    public DownloadRequest a() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
