/*
 * Maps a version reply in which Gson's SerializedName binds the JSON keys RESULT_CODE and
 * RESULT_DATA to camel-case fields. A nested Version holds a version number and three millisecond
 * timestamps. Unlike the myclass models, the timestamps here are returned exactly as stored, with
 * no GMT+9 shift.
 */
package com.fenmezo.nurinori.pdm.model.response.open;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class VersionResponse {

    @SerializedName("RESULT_CODE")
    private Integer resultCode;

    @SerializedName("RESULT_DATA")
    private Version resultData;

    /**
     * Returns a boxed Integer that stays null if never set. Comparing it to an int unboxes it and
     * throws NullPointerException when it is null.
     */
    public Integer getRESULTCODE() {
        return resultCode;
    }

    public Version getRESULTDATA() {
        return resultData;
    }

    public void setRESULTCODE(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setRESULTDATA(Version resultData) {
        this.resultData = resultData;
    }

    public class Version {
        private int version;
        @Nullable
        private long regdate, editdate, opendate;

        public long getEditdate() {
            return editdate;
        }

        public long getOpendate() {
            return opendate;
        }

        public long getRegdate() {
            return regdate;
        }

        public int getVersion() {
            return version;
        }

        public void setEditdate(long editdate) {
            this.editdate = editdate;
        }

        public void setOpendate(long opendate) {
            this.opendate = opendate;
        }

        public void setRegdate(long regdate) {
            this.regdate = regdate;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
