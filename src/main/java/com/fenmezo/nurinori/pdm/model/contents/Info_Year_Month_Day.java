/*
 * Stores one year, month and day triple as a Realm object with no primary key.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;

/**
 * One school day of a plan week.
 */
public class Info_Year_Month_Day extends RealmObject {
    /**
     * Without a primary key, Realm allows duplicate triples and cannot update these objects by
     * key.
     */
    private int year;
    private int month;
    private int day;

    public Info_Year_Month_Day() {
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
