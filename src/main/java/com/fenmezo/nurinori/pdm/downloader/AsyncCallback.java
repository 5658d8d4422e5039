/*
 * Callback contract that receives a result string on success or the exception on failure.
 */
package com.fenmezo.nurinori.pdm.downloader;

public interface AsyncCallback {
    void onSuccess(String result);
    void onError(Exception e);
}
