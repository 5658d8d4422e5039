/*
 * Holds one day of a week_sub_list: the day number and the sub_subject text. @Expose matters only
 * to a Gson instance built to exclude unexposed fields, and both fields here are exposed, so
 * either setup reads them.
 */
package com.fenmezo.nurinori.pdm.model.response.plan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeekSubList {

    @Expose
    @SerializedName("day")
    private Integer day;
    @Expose
    @SerializedName("sub_subject")
    private String subSubject;

    public Integer getDay() {
        return day;
    }

    public String getSubSubject() {
        return subSubject;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public void setSubSubject(String subSubject) {
        this.subSubject = subSubject;
    }

}
