/*
 * Wraps a goods list reply as an int result code, an image_path string and a list of Goods. Only
 * RESULT_CODE is a primitive. The path and the list may be null, so check RESULT_DATA before
 * iterating.
 */
package com.fenmezo.nurinori.pdm.model.response.board;

import androidx.annotation.Nullable;

import java.util.List;

public class GoodsListResponse {

    private int RESULT_CODE;
    @Nullable
    private String image_path;
    @Nullable
    private List<Goods> RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public String getImage_path() {
        return image_path;
    }

    @Nullable
    public List<Goods> getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setImage_path(@Nullable String image_path) {
        this.image_path = image_path;
    }

    public void setRESULT_DATA(@Nullable List<Goods> RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }
}
