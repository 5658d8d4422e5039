/*
 * Wraps a single-notice reply as an int result code plus one BoardContent, which may be null and
 * is returned as stored.
 */
package com.fenmezo.nurinori.pdm.model.response.board;

import androidx.annotation.Nullable;

public class NoticeViewResponse {
    private int RESULT_CODE;
    @Nullable
    private BoardContent RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public BoardContent getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(@Nullable BoardContent RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }
}
