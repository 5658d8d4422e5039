/*
 * Describes one week of a year calendar, read by Gson from the contentsList array of YearWeekList
 * or YearWeekResponse.RESULTDATA. There is no @SerializedName, so the JSON keys are the field
 * names as spelled, and end_date and start_date must match the underscored keys exactly. The
 * comment, days and date values stay as raw strings, and nothing here parses them.
 */
package com.fenmezo.nurinori.pdm.model.response.plan;

public class YearWeekInfo {
    @androidx.annotation.Nullable
    private String comment;
    @androidx.annotation.Nullable
    private String days;
    @androidx.annotation.Nullable
    private String end_date;
    /**
     * month and week are primitive ints, so a missing or null key leaves them at 0 rather than
     * null.
     */
    private int month;
    @androidx.annotation.Nullable
    private String start_date;
    private int week;

    @androidx.annotation.Nullable
    public String getComment() {
        return comment;
    }

    @androidx.annotation.Nullable
    public String getDays() {
        return days;
    }

    @androidx.annotation.Nullable
    public String getEnd_date() {
        return end_date;
    }

    public int getMonth() {
        return month;
    }

    @androidx.annotation.Nullable
    public String getStart_date() {
        return start_date;
    }

    public int getWeek() {
        return week;
    }

    public void setComment(@androidx.annotation.Nullable String comment) {
        this.comment = comment;
    }

    public void setDays(@androidx.annotation.Nullable String days) {
        this.days = days;
    }

    public void setEnd_date(@androidx.annotation.Nullable String end_date) {
        this.end_date = end_date;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setStart_date(@androidx.annotation.Nullable String start_date) {
        this.start_date = start_date;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
