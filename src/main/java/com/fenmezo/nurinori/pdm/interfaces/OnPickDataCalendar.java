/*
 * Callback receiving a picked date as separate year, month and day integers.
 */
package com.fenmezo.nurinori.pdm.interfaces;

public interface OnPickDataCalendar {
    public void onDatePicked(int year, int month, int day);

}
