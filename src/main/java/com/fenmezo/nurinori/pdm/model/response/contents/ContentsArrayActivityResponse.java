/*
 * Wraps a multi-activity reply: an integer result code and a nullable ContentsArrayActivityData
 * whose content list holds several ContentsActivity records.
 */
package com.fenmezo.nurinori.pdm.model.response.contents;

import androidx.annotation.Nullable;

public class ContentsArrayActivityResponse {

    private int RESULT_CODE;

    /**
     * Null when the reply has no RESULT_DATA, so callers check this before reading the content
     * list.
     */
    @Nullable
    private ContentsArrayActivityData RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public ContentsArrayActivityData getRESULT_DATA() {
        return RESULT_DATA;
    }


    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(ContentsArrayActivityData RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }


}
