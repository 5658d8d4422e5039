/*
 * Models a notification list reply: a result code and a nullable list of Alarm records, each
 * carrying message text, an integer id, a read flag string and a long registration value.
 */
package com.fenmezo.nurinori.pdm.model.response.common;

import androidx.annotation.Nullable;

import java.util.List;

public class AlarmResponse {

    private int RESULT_CODE;

    /**
     * Null when RESULT_DATA is missing; an empty JSON array gives an empty list instead, so both
     * cases need handling.
     */
    @Nullable
    private List<Alarm> RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public List<Alarm> getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(List<Alarm> RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }

    public class Alarm {

        private String contents;

        private int push_pkid;

        /**
         * The read state is kept as the raw string from the reply rather than a boolean, so
         * callers compare its text.
         */
        private String read_yn;

        /**
         * Kept as a primitive long, so a missing value reads as 0 rather than null.
         */
        private long regdate;

        public String getContents() {
            return contents;
        }

        public int getPush_pkid() {
            return push_pkid;
        }

        public String getRead_yn() {
            return read_yn;
        }

        public long getRegdate() {
            return regdate;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public void setPush_pkid(int push_pkid) {
            this.push_pkid = push_pkid;
        }

        public void setRead_yn(String read_yn) {
            this.read_yn = read_yn;
        }

        public void setRegdate(long regdate) {
            this.regdate = regdate;
        }
    }
}
