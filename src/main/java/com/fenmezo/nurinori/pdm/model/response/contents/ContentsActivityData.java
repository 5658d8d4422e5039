/*
 * Pairs one ContentsActivity with an image_path string and forms the RESULT_DATA payload of
 * ContentsActivityResponse.
 */
package com.fenmezo.nurinori.pdm.model.response.contents;

public class ContentsActivityData {

    private ContentsActivity content;

    private String image_path;

    public ContentsActivity getContent() {
        return content;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setContent(ContentsActivity content) {
        this.content = content;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
