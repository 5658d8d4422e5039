/*
 * Wraps the reply that lists every scrap: an int result code and a list of ResultData rows, each
 * with a contents id, a default_yn value, a folder key, a name and a type. Gson reads keys spelled
 * exactly like the fields. RESULT_DATA is null when its key is absent, so callers check it before
 * looping.
 */
package com.fenmezo.nurinori.pdm.model.response.scrap;

import androidx.annotation.Nullable;

import java.util.List;

public class MyScrapAllListResponse {
    private int RESULT_CODE;
    @Nullable
    private List<ResultData> RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public List<ResultData> getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(@Nullable List<ResultData> RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }

    /**
     * ResultData is an inner class, not a static one, so code that builds one by hand needs an
     * enclosing response, as in response.new ResultData().
     */
    public class ResultData {
        private String contents_id;
        private String default_yn;
        /**
         * folder_key and type are ints, so missing keys read as 0.
         */
        private int folder_key;
        private String name;
        private int type;


        public String getContents_id() {
            return contents_id;
        }

        public String getDefault_yn() {
            return default_yn;
        }

        public int getFolder_key() {
            return folder_key;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setContents_id(String contents_id) {
            this.contents_id = contents_id;
        }

        public void setDefault_yn(String default_yn) {
            this.default_yn = default_yn;
        }

        public void setFolder_key(int folder_key) {
            this.folder_key = folder_key;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
