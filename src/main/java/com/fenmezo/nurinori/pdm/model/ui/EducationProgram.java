package com.fenmezo.nurinori.pdm.model.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * One program group of the education program tab (exercise, Hangul, English, ...): the group
 * title, a subtitle (the first item's title, or "") and its contents (ContentsObject items).
 */
public class EducationProgram {
    private String title;
    private String subtitle;
    private ArrayList contents;

    public EducationProgram(String title, String subtitle, ArrayList contents) {
        this.title = title;
        this.subtitle = subtitle;
        this.contents = contents;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List getContents() {
        return contents;
    }
}
