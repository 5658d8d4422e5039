/*
 * Models a generic list reply whose RESULT_DATA decodes to CommonContentsList rows. Each row pairs
 * an integer pkid with optional name, title, type and server path strings and two long time
 * values. Gson binds RESULT_CODE and RESULT_DATA through the names set on those fields.
 */
package com.fenmezo.nurinori.pdm.model.response.common;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonListResponse {


    @SerializedName("RESULT_CODE")
    private int RESULT_CODE;

    /**
     * Null when the reply carries no RESULT_DATA; an empty JSON array yields an empty list
     * instead, so callers test both.
     */
    @SerializedName("RESULT_DATA")
    @Nullable
    private List<CommonContentsList> RESULT_DATA;


    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public List<CommonContentsList> getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(@Nullable List<CommonContentsList> RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }

    /**
     * One row of the list. No field has an initializer, so a key missing from the JSON leaves a
     * string field null and a number field at zero.
     */
    public class CommonContentsList {
        /**
         * editdate and regdate are primitive longs, so they can never hold null; a missing value
         * shows up only as 0.
         */
        @Nullable
        private long editdate;
        @Nullable
        private String name;
        /**
         * Integer row key, read as 0 when the reply omits it.
         */
        private int pkid;
        @Nullable
        private long regdate;
        @Nullable
        private String server_path;
        @Nullable
        private String title;
        @Nullable
        private String type;

        public long getEditdate() {
            return this.editdate;
        }

        @Nullable
        public String getName() {
            return this.name;
        }

        public int getPkid() {
            return this.pkid;
        }

        public long getRegdate() {
            return this.regdate;
        }

        @Nullable
        public String getServer_path() {
            return this.server_path;
        }

        @Nullable
        public String getTitle() {
            return this.title;
        }

        @Nullable
        public String getType() {
            return this.type;
        }

        public void setEditdate(long editdate) {
            this.editdate = editdate;
        }

        public void setName(@Nullable String name) {
            this.name = name;
        }

        public void setPkid(int pkid) {
            this.pkid = pkid;
        }

        public void setRegdate(long regdate) {
            this.regdate = regdate;
        }

        public void setServer_path(@Nullable String server_path) {
            this.server_path = server_path;
        }

        public void setTitle(@Nullable String title) {
            this.title = title;
        }

        public void setType(@Nullable String type) {
            this.type = type;
        }
    }
}
