/*
 * Stand-in for PRDownloader's Error (not served here), written from ContentsDownloadTask's use:
 * getResponseCode() is the HTTP status code of the failed response (0 when no response came, e.g. a connection
 * or file error).
 */
package com.downloader;

public class Error {
    private final int responseCode;
    private final String message;

    Error(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    /** The HTTP status code, 0 without a response. */
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "Error{" + responseCode + ", " + message + "}";
    }
}
