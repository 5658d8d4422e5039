/*
 * Realm object for one week of a Plan_Month: week number, title, three text lines and the list of
 * Plan_Day entries. Most fields have two getters, such as getWeekValue and getWeek, getTitleText
 * and getTitle, getDayList and getDays, while getMemoText, getNotesText and getReviewText match
 * getSubject, getSecondSubject and getThirdSubject.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Plan_Week extends RealmObject {

    /**
     * Week number as given to setWeekValue; nothing here checks its range.
     */
    private int week;
    private String title;
    private String memo;
    private String notes;
    private String review;

    /**
     * Stays null on an unmanaged instance until setDayList assigns it, so getDayList and getDays
     * may both return null.
     */
    private RealmList<Plan_Day> days;

    public Plan_Week() {}

    public String getMemoText() {
        return memo;
    }

    public void setMemoText(String text) {
        this.memo = text;
    }

    public String getNotesText() {
        return notes;
    }

    public void setNotesText(String text) {
        this.notes = text;
    }

    public String getReviewText() {
        return review;
    }

    public void setReviewText(String text) {
        this.review = text;
    }

    public RealmList<Plan_Day> getDayList() {
        return days;
    }

    public String getTitleText() {
        return title;
    }

    public void setTitleText(String text) {
        this.title = text;
    }

    public int getWeekValue() {
        return week;
    }

    public void setWeekValue(int week) {
        this.week = week;
    }

    public void setDayList(RealmList<Plan_Day> days) {
        this.days = days;
    }

    public int getWeek() {
        return week;
    }

    public String getTitle() {
        return title;
    }

    public RealmList<Plan_Day> getDays() {
        return days;
    }

    /** The week's subject (goals); the second and third are the other two goal lines. */
    public String getSubject() {
        return memo;
    }

    public String getSecondSubject() {
        return notes;
    }

    public String getThirdSubject() {
        return review;
    }
}
