/*
 * Update reply: an int RESULT_CODE and a list of UpdateContentsList records. The list field is
 * named RESULT_DATA in Java, but Gson reads and writes it under the key contentsList, and it is
 * null when that key is absent.
 */
package com.fenmezo.nurinori.pdm.model.response.contents;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateContentsListResponse {
    private int RESULT_CODE;
    @SerializedName("contentsList")
    @Nullable
    private List<UpdateContentsList> RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    @Nullable
    public List<UpdateContentsList> getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_DATA(List<UpdateContentsList> RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }
}
