/*
 * Keeps the hold settings in static fields, so each constructed instance overwrites the values
 * that every listener reads.
 */
package com.fenmezo.nurinori.pdm.model.onviewtouchhold;

public class TouchHoldConfig {
    public static long holdTime = 500;
    public static long interval = 500;
    public static boolean insetPadding = false;

    public TouchHoldConfig(long holdTime, long interval, boolean insetPadding) {
        this.holdTime = holdTime;
        this.interval = interval;
        this.insetPadding = insetPadding;
    }
}
