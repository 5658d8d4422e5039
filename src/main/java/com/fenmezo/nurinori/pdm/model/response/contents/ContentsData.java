/*
 * Payload of a contents list reply, held by ContentsListResponse: a list of ContentsFile entries
 * and one image_path string, each null until set or deserialized.
 */
package com.fenmezo.nurinori.pdm.model.response.contents;

import java.util.List;

public class ContentsData {
    private List<ContentsFile> contentsList;

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    private String image_path;

    public List<ContentsFile> getContentsList() {
        return contentsList;
    }

    public void setContentsList(List<ContentsFile> contentsList) {
        this.contentsList = contentsList;
    }
}
