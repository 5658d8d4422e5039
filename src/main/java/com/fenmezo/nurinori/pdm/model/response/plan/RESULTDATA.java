/*
 * Carries the contentsList array of a plan reply as ContentsList entries, and the list is null
 * when that key is absent. Inside YearWeekResponse the same simple name means that class's own
 * nested RESULTDATA, not this one.
 */
package com.fenmezo.nurinori.pdm.model.response.plan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RESULTDATA {

    @Expose
    @SerializedName("contentsList")
    private List<ContentsList> contentsList = null;

    public List<ContentsList> getContentsList() {
        return contentsList;
    }

    public void setContentsList(List<ContentsList> contentsList) {
        this.contentsList = contentsList;
    }

}
