/*
 * Click listener that drops clicks arriving within intervalMillis of the last accepted one and
 * forwards the rest to onSingleClick; the default window is 2000 ms.
 */
package com.fenmezo.nurinori.pdm.interfaces;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    protected int intervalMillis = 0;

    public SingleClickListener() {
        super();
        this.intervalMillis = 2000;

    }
    public SingleClickListener(int intervalMillis) {
        super();
        this.intervalMillis = intervalMillis;
    }
    public void onClick(View v) {
        long elapsed = SystemClock.elapsedRealtime();
        // With a click accepted at 10000, a click at 11500 leaves a gap of 1500, which is under
        // 2000, so it is ignored and lastClickTime is not moved.
        if(elapsed - lastClickTime < this.intervalMillis) {
            return;
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
        }
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
