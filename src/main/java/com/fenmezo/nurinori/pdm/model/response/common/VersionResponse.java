/*
 * Models a content version reply. RESULT_DATA decodes to a Version carrying a CSV path and CSV
 * version, a last version number and a list of ContentsVersion entries, each pairing a month with
 * a version number. The nested classes only hold data and do no comparison themselves.
 */
package com.fenmezo.nurinori.pdm.model.response.common;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VersionResponse {

    @SerializedName("RESULT_CODE")
    private int RESULT_CODE;

    /**
     * Null when the reply has no RESULT_DATA, so every nested value needs that check first.
     */
    @SerializedName("RESULT_DATA")
    @Nullable
    private Version RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public Version getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(@Nullable Version RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }

    /**
     * Per-month version entry; both values are ints, so a missing one reads as 0.
     */
    public class ContentsVersion {

        private int month;

        private int version;

        public int getMonth() {
            return month;
        }

        public int getVersion() {
            return version;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Payload of this reply; its list field holds ContentsVersion entries and is null when the
     * reply has no list key.
     */
    public class Version {
        private String csv_path;

        private int csv_version;

        /**
         * last_version and csv_version are separate fields, so the two numbers are read
         * independently and may differ.
         */
        private int last_version;

        private List<ContentsVersion> list;

        public String getCsv_path() {
            return csv_path;
        }

        public int getCsv_version() {
            return csv_version;
        }

        public int getLast_version() {
            return last_version;
        }

        public List<ContentsVersion> getList() {
            return list;
        }

        public void setCsv_path(String csv_path) {
            this.csv_path = csv_path;
        }

        public void setCsv_version(int csv_version) {
            this.csv_version = csv_version;
        }

        public void setLast_version(int last_version) {
            this.last_version = last_version;
        }

        public void setList(List<ContentsVersion> list) {
            this.list = list;
        }
    }

}
