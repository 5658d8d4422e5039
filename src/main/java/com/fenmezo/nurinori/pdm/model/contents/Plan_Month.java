/*
 * Realm object for one month's plan of an age code, with title, three text lines, a review and the
 * list of Plan_Week entries. Its primary key is built from age, year and month in setAge, so year
 * and month must be set before setAge; getSubject, getSecondSubject and getThirdSubject read goal,
 * reflection and notes.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Plan_Month extends RealmObject {

    @PrimaryKey
    private String key;
    private String age;

    private String title;
    private int year;
    private int month;

    private String goal;
    private String reflection;
    private String notes;
    private String review;

    private RealmList<Plan_Week> weeks;

    public void setMonth(int month) {
        this.month = month;
    }

    public Plan_Month() { }

    public void setYearValue(int year) {
            this.year = year;
    }

    public void setGoalText(String goal) {
        this.goal = goal;
    }

    public String getReflectionText() {
        return reflection;
    }

    public void setReflectionText(String text) {
        this.reflection = text;
    }

    public String getReviewText() {
        return review;
    }

    public void setReviewText(String text) {
        this.review = text;
    }

    public String getNotesText() {
        return notes;
    }

    public void setNotesText(String text) {
        this.notes = text;
    }

    public RealmList<Plan_Week> getWeekList() {
        return weeks;
    }

    public void setTitleText(String text) {
        this.title = text;
    }

    /** Age code the plan belongs to. */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
        // The key is only rebuilt here, so later setYearValue or setMonth calls leave it stale;
        // for age "k" after year 7 and month 3 it reads "k_7_3", with year and month still unset
        // it reads "k_0_0", and a null age gives "null_7_3".
        this.key = age + "_" + year + "_" + month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public void setWeekList(RealmList<Plan_Week> weeks) {
        this.weeks = weeks;
    }

    public RealmList<Plan_Week> getWeeks() {
        return weeks;
    }

    public String getTitle() {
        return title;
    }

    /** The month's subject (goals); the second and third are the other two goal lines. */
    public String getSubject() {
        return goal;
    }

    public String getSecondSubject() {
        return reflection;
    }

    public String getThirdSubject() {
        return notes;
    }
}
