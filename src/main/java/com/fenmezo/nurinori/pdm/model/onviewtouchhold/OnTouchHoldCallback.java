package com.fenmezo.nurinori.pdm.model.onviewtouchhold;

/**
 * Receives the press, hold and short-release events of one touched view.
 */
public interface OnTouchHoldCallback {
    // touch down
    void onPressed();

    // once, after the hold delay, with the elapsed time of the hold
    void onHoldTick(long ellapseMillis);

    // on release before the hold delay, at most once per holdMillis
    void onHoldTriggered();
}
