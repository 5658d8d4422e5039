/*
 * Wraps a Q&A view reply as an int result code plus a QnAViewResultData bundle, which may be null.
 */
package com.fenmezo.nurinori.pdm.model.response.board;

import androidx.annotation.Nullable;

public class QnAViewResponse {
    private int RESULT_CODE;
    @Nullable
    private QnAViewResultData RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public QnAViewResultData getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(@Nullable QnAViewResultData RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }
}
