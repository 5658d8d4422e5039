/*
 * Has the same shape as ContentsActivityData, except that content is a list of ContentsActivity
 * records sharing one image_path string; it is the payload of ContentsArrayActivityResponse.
 */
package com.fenmezo.nurinori.pdm.model.response.contents;

import java.util.List;

public class ContentsArrayActivityData {

    private List<ContentsActivity> content;

    private String image_path;

    public List<ContentsActivity> getContent() {
        return content;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setContent(List<ContentsActivity> content) {
        this.content = content;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
