/*
 * Single-method callback with no arguments and no result, named onAlarm.
 */
package com.fenmezo.nurinori.pdm.interfaces;

public interface AlarmCallbackListener {
    void onAlarm();
}
