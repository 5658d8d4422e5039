/*
 * Holds a contentsList array of YearWeekInfo weeks. The list is null when the key is absent or
 * null, and empty for an empty JSON array.
 */
package com.fenmezo.nurinori.pdm.model.response.plan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YearWeekList {
    @SerializedName("contentsList")
    private List<YearWeekInfo> contentsList = null;

    public List<YearWeekInfo> getContentsList() {
        return contentsList;
    }

    public void setContentsList(List<YearWeekInfo> contentsList) {
        this.contentsList = contentsList;
    }
}
