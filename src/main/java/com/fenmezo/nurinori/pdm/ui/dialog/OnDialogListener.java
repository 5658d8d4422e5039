/*
 * Callback that carries a request code and an arbitrary result object back from a dialog.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

public interface OnDialogListener {
    void onDialogResult(int requestcode, Object o);
}
