/*
 * Wraps a notice list reply as an int result code plus a list of BoardContent. The list may be
 * null, so callers check it before iterating.
 */
package com.fenmezo.nurinori.pdm.model.response.board;

import androidx.annotation.Nullable;

import java.util.List;

public class NoticeListResponse {
    private int RESULT_CODE;

    @Nullable
    private List<BoardContent> RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public List<BoardContent> getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(@Nullable List<BoardContent> RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }
}
