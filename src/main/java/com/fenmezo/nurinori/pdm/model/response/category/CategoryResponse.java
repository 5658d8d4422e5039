/*
 * Wraps a category list reply: an integer result code plus a nullable list of CategoryInfo entries
 * read from RESULT_DATA.
 */
package com.fenmezo.nurinori.pdm.model.response.category;

import androidx.annotation.Nullable;

import java.util.List;

public class CategoryResponse {

    private int RESULT_CODE;

    /**
     * Stays null when the reply has no RESULT_DATA key, so callers check it and the result code
     * before use.
     */
    @Nullable
    private List<CategoryInfo> RESULT_DATA;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    @Nullable
    public List<CategoryInfo> getRESULT_DATA() {
        return RESULT_DATA;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public void setRESULT_DATA(@Nullable List<CategoryInfo> RESULT_DATA) {
        this.RESULT_DATA = RESULT_DATA;
    }

    /**
     * Inner holder for a list of CategoryInfo; as a non-static inner class, each instance belongs
     * to a CategoryResponse.
     */
    public class ContentsList {

        private List<CategoryInfo> contentsList;

        public List<CategoryInfo> getContentsList() {
            return contentsList;
        }

        public void setContentsList(List<CategoryInfo> contentsList) {
            this.contentsList = contentsList;
        }
    }
}
