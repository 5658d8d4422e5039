/*
 * Holds one item of a plan entry's month_sub_list, read by Gson from the keys month, name and
 * week. month and week are boxed Integers, so a missing or null key leaves them null rather than
 * 0, and unboxing them then throws a NullPointerException.
 */
package com.fenmezo.nurinori.pdm.model.response.plan;

import com.google.gson.annotations.SerializedName;

public class MonthSubList {

    @SerializedName("month")
    private Integer month;
    @SerializedName("name")
    private String name;
    @SerializedName("week")
    private Integer week;

    public Integer getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public Integer getWeek() {
        return week;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }
}
