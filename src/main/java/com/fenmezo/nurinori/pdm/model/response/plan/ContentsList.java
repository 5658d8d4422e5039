/*
 * Holds one entry of a plan's contents list, which Gson fills from the JSON key named in each
 * field's @SerializedName. RESULTDATA keeps a list of these entries. Each entry can carry a month
 * sub-list of MonthSubList items and a week sub-list of WeekSubList items. The getters and setters
 * only read and write the fields, with no checks or conversion, so whatever the JSON held, null
 * included, comes back unchanged.
 */
package com.fenmezo.nurinori.pdm.model.response.plan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentsList {

    @SerializedName("goals")
    private String goals;
    @SerializedName("goals4")
    @androidx.annotation.Nullable
    private String goals4;
    @SerializedName("goals5")
    @androidx.annotation.Nullable
    private String goals5;
    @SerializedName("month")
    private String month;
    /**
     * Stays null when the month_sub_list key is absent or null in the JSON, so callers must check
     * it before iterating. An empty JSON array gives an empty list instead.
     */
    @SerializedName("month_sub_list")
    @androidx.annotation.Nullable
    private List<MonthSubList> monthSubList = null;
    @SerializedName("name")
    @androidx.annotation.Nullable
    private String name;
    @SerializedName("pkid")
    @androidx.annotation.Nullable
    private String pkid;
    @SerializedName("subject_reason")
    @androidx.annotation.Nullable
    private String subjectReason;
    @SerializedName("week")
    @androidx.annotation.Nullable
    private String week;
    /**
     * Like monthSubList, this list is null rather than empty when week_sub_list is missing.
     */
    @SerializedName("week_sub_list")
    @androidx.annotation.Nullable
    private List<WeekSubList> weekSubList = null;

    public String getGoals() {
        return goals;
    }

    @androidx.annotation.Nullable
    public String getGoals4() {
        return goals4;
    }

    @androidx.annotation.Nullable
    public String getGoals5() {
        return goals5;
    }

    public String getMonth() {
        return month;
    }

    @androidx.annotation.Nullable
    public List<MonthSubList> getMonthSubList() {
        return monthSubList;
    }

    @androidx.annotation.Nullable
    public String getName() {
        return name;
    }

    @androidx.annotation.Nullable
    public String getPkid() {
        return pkid;
    }

    @androidx.annotation.Nullable
    public String getSubjectReason() {
        return subjectReason;
    }

    @androidx.annotation.Nullable
    public String getWeek() {
        return week;
    }

    @androidx.annotation.Nullable
    public List<WeekSubList> getWeekSubList() {
        return weekSubList;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public void setGoals4(@androidx.annotation.Nullable String goals4) {
        this.goals4 = goals4;
    }

    public void setGoals5(@androidx.annotation.Nullable String goals5) {
        this.goals5 = goals5;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMonthSubList(@androidx.annotation.Nullable List<MonthSubList> monthSubList) {
        this.monthSubList = monthSubList;
    }

    public void setName(@androidx.annotation.Nullable String name) {
        this.name = name;
    }

    public void setPkid(@androidx.annotation.Nullable String pkid) {
        this.pkid = pkid;
    }

    public void setSubjectReason(@androidx.annotation.Nullable String subjectReason) {
        this.subjectReason = subjectReason;
    }

    public void setWeek(@androidx.annotation.Nullable String week) {
        this.week = week;
    }

    public void setWeekSubList(@androidx.annotation.Nullable List<WeekSubList> weekSubList) {
        this.weekSubList = weekSubList;
    }
}
