/*
 * Two no-argument callbacks letting a caller report success or failure separately.
 */
package com.fenmezo.nurinori.pdm.interfaces;

public interface MyClassCallbackListener {

    void  onSuccess();
    void onFailure();
}
