/*
 * Wraps a year-week reply: a boxed result code, which is null when its key is absent, and a nested
 * RESULTDATA whose contentsList holds YearWeekInfo weeks.
 */
package com.fenmezo.nurinori.pdm.model.response.plan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YearWeekResponse {

    @Expose
    @SerializedName("RESULT_CODE")
    private Integer rESULTCODE;
    /**
     * RESULTDATA here resolves to the nested class below, which shadows the package's top-level
     * RESULTDATA. So this field holds YearWeekInfo items, not ContentsList entries.
     */
    @Expose
    @SerializedName("RESULT_DATA")
    private RESULTDATA rESULTDATA;

    public Integer getRESULTCODE() {
        return rESULTCODE;
    }

    public RESULTDATA getRESULTDATA() {
        return rESULTDATA;
    }

    public void setRESULTCODE(Integer rESULTCODE) {
        this.rESULTCODE = rESULTCODE;
    }

    public void setRESULTDATA(RESULTDATA rESULTDATA) {
        this.rESULTDATA = rESULTDATA;
    }

    public class RESULTDATA {

        @Expose
        @SerializedName("contentsList")
        private List<YearWeekInfo> contentsList = null;

        public List<YearWeekInfo> getContentsList() {
            return contentsList;
        }

        public void setContentsList(List<YearWeekInfo> contentsList) {
            this.contentsList = contentsList;
        }
    }
}
