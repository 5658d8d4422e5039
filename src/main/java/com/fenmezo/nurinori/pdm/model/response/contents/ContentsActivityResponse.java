/*
 * Wraps a single-activity reply: an integer result code and a nullable ContentsActivityData
 * holding the activity and its image path.
 */
package com.fenmezo.nurinori.pdm.model.response.contents;

import androidx.annotation.Nullable;

public class ContentsActivityResponse {

    private int RESULT_CODE;

    /**
     * Null when RESULT_DATA is missing from the reply.
     */
    @Nullable
    private ContentsActivityData RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public ContentsActivityData getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(ContentsActivityData RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }
}
