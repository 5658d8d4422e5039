/*
 * Realm object for one week of a year and month, holding its year, month and week numbers, a name,
 * and the list of Info_Year_Month_Day entries for that week; every accessor reads or writes one
 * field directly.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Info_Year_Week extends RealmObject {

    private int year;
    private int month;
    private int week;
    private String name;

    private RealmList<Info_Year_Month_Day> days;

    /**
     * Month uses plain getMonth and setMonth, while year and week go through the Value-suffixed
     * pair.
     */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public Info_Year_Week() { }

    public int getWeekValue() {
        return week;
    }

    public void setWeekValue(int week) {
        this.week = week;
    }

    public void setNameValue(String name) {
        this.name = name;
    }

    public int getYearValue() {
        return year;
    }

    public void setYearValue(int year) {
        this.year = year;
    }

    /**
     * Null on an unmanaged instance until setDayList assigns the list.
     */
    public RealmList<Info_Year_Month_Day> getDayList() {
        return days;
    }

    public void setDayList(RealmList<Info_Year_Month_Day> days) {
        this.days = days;
    }
}
