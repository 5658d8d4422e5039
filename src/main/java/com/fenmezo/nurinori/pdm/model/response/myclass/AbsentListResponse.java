/*
 * Wraps an absence-list reply: an int status code to compare with the ResultConstants codes, plus
 * a list of AbsentListInfo that may be null, so callers check it before iterating.
 */
package com.fenmezo.nurinori.pdm.model.response.myclass;

import androidx.annotation.Nullable;

import java.util.List;

public class AbsentListResponse {
    private int RESULT_CODE;
    @Nullable
    private List<AbsentListInfo> RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public List<AbsentListInfo> getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(@Nullable List<AbsentListInfo> RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }
}
