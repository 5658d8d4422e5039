/*
 * Wraps the reply for a class lookup: an int status code to check against ResultConstants and a
 * MyClassInfo body that may be null, so read the code before the body.
 */
package com.fenmezo.nurinori.pdm.model.response.myclass;

import androidx.annotation.Nullable;

public class MyClassResponse {
    private int RESULT_CODE;

    @Nullable
    private MyClassInfo RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public MyClassInfo getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(@Nullable MyClassInfo RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }
}
