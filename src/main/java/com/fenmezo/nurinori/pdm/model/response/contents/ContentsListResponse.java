/*
 * Top-level contents list reply: an int RESULT_CODE, 0 when the key is missing, and a ContentsData
 * payload that stays null when RESULT_DATA is absent, so check before use.
 */
package com.fenmezo.nurinori.pdm.model.response.contents;

import androidx.annotation.Nullable;

public class ContentsListResponse {

    private int RESULT_CODE;
    @Nullable
    private ContentsData RESULT_DATA;


    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }
    @Nullable
    public ContentsData getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_DATA(ContentsData RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }
}
