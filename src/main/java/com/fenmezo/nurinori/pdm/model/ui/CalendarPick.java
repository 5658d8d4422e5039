package com.fenmezo.nurinori.pdm.model.ui;

/**
 * The year/month/week picked for the Nuri process plan. Kept in PreferenceUtils as Gson JSON.
 */
public class CalendarPick {
    private int dayIndex;
    private int week;
    private int month;
    private int year;

    public CalendarPick(int dayIndex, int week, int month, int year) {
        this.dayIndex = dayIndex;
        this.week = week;
        this.month = month;
        this.year = year;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public int getWeek() {
        return week;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
