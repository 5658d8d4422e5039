/*
 * Maps a reply carrying a list of versions, each paired with a year and a life_code string. Gson
 * binds RESULT_CODE, RESULT_DATA and every nested field through SerializedName. Both the code and
 * the list are reference types, so either can be null when the key is absent.
 */
package com.fenmezo.nurinori.pdm.model.response.open;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VersionYMResponse {

    @SerializedName("RESULT_CODE")
    private Integer resultCode;

    @SerializedName("RESULT_DATA")
    private List<Version> resultData;

    /**
     * Unboxing this Integer into an int throws NullPointerException when the code was never set.
     */
    public Integer getRESULTCODE() {
        return resultCode;
    }

    public List<Version> getRESULTDATA() {
        return resultData;
    }

    public void setRESULTCODE(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setRESULTDATA(List<Version> resultData) {
        this.resultData = resultData;
    }

    /**
     * An inner, non-static class; each entry pairs a version number with a year and a life_code
     * string, all read and written unchanged.
     */
    public class Version {
        @SerializedName("life_code")
        private String life_code;
        @SerializedName("version")
        private int version;
        @SerializedName("year")
        private int year;

        public String getLife_code() {
            return life_code;
        }

        public int getVersion() {
            return version;
        }

        public int getYear() {
            return year;
        }

        public void setLife_code(String life_code) {
            this.life_code = life_code;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }
}
