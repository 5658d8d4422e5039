/*
 * Stores one holiday record as a Realm object keyed by a String, with year and month as ints and
 * both dates as Strings.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A holiday (or a school break) of the plan year: its dates and its name.
 */
public class Info_Holiday extends RealmObject {
    @PrimaryKey
    private String key;
    private int year;
    private int month;
    /**
     * Dates are kept as text, so any ordering or range check on them depends on the caller's
     * parsing, not on Realm date types.
     */
    private String start_date;
    private String end_date;
    /**
     * Free text, null until setComment runs, since String fields start as null.
     */
    private String comment;

    public Info_Holiday() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public String getStartDate() {
        return start_date;
    }

    public void setStartDate(String start_date) {
        this.start_date = start_date;
    }

    public String getEndDate() {
        return end_date;
    }

    public void setEndDate(String end_date) {
        this.end_date = end_date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
