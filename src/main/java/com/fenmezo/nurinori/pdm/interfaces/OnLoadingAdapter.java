/*
 * Single no-argument callback, onLoading, for reporting a loading event.
 */
package com.fenmezo.nurinori.pdm.interfaces;

public interface OnLoadingAdapter {

    public void onLoading();
}
