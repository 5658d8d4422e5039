/*
 * Callback delivering an integer type code together with an Android Bundle.
 */
package com.fenmezo.nurinori.pdm.interfaces;

import android.os.Bundle;

public interface OnSendBundle {
    public void onBundleReceived(int type, Bundle bundle);
}
