/*
 * Callback that receives one boolean, stillInFolder, after a folder scrap.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

public interface OnFolderScrapResultListener {
    void onFolderScrapResult(boolean stillInFolder);
}
