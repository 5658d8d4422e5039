/*
 * Wraps a reply about a single child: an int status code to test against ResultConstants, and one
 * ChildInfo that may be null, so check the code and the body before use.
 */
package com.fenmezo.nurinori.pdm.model.response.myclass;

import androidx.annotation.Nullable;

public class ChildResponse {
    private int RESULT_CODE;
    @Nullable
    private ChildInfo RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public ChildInfo getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(@Nullable ChildInfo RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }
}
