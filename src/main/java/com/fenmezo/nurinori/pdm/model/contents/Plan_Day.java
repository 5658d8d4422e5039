/*
 * Realm object for one day in a plan: a day number and its text, each readable through two getters
 * (getDayValue or getDay, getContentValue or getSubject).
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;

public class Plan_Day extends RealmObject {

    private int day;
    private String content;

    public Plan_Day() {}

    public int getDayValue() {
        return day;
    }

    public void setDayValue(int day) {
        this.day = day;
    }

    public String getContentValue() {
        return content;
    }

    public void setContentValue(String content) {
        this.content = content;
    }

    public int getDay() {
        return day;
    }

    public String getSubject() {
        return content;
    }
}
