/*
 * Wraps a scrap reply whose data holds a single folder key. RESULT_DATA may be null, so check it
 * before reading the key.
 */
package com.fenmezo.nurinori.pdm.model.response.scrap;

public class MyScrapResponse {
    private int RESULT_CODE;
    @androidx.annotation.Nullable
    private ResultData RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @androidx.annotation.Nullable
    public ResultData getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(@androidx.annotation.Nullable ResultData RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }

    public class ResultData {
        /**
         * As a primitive int, folder_key reads as 0 when its key is missing from the JSON.
         */
        @androidx.annotation.Nullable
        private int folder_key;

        public int getFolder_key() {
            return folder_key;
        }

        public void setFolder_key(int folder_key) {
            this.folder_key = folder_key;
        }
    }
}
