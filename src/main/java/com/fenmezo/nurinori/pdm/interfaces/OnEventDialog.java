/*
 * Dialog callback pair: one method for confirm, one for cancel.
 */
package com.fenmezo.nurinori.pdm.interfaces;

public interface OnEventDialog {

    public void onConfirm();
    public void onCancel();

}
