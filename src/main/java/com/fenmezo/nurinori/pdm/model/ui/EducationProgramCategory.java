package com.fenmezo.nurinori.pdm.model.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A category chip of the education program tab: icon, title, selection flag and its sub
 * categories (CategoryObject items, or null when the group has none).
 */
public class EducationProgramCategory {
    private int iconResource;
    private String title;
    private boolean selected;
    private ArrayList categories;

    public EducationProgramCategory(int iconResource, String title, boolean selected, ArrayList categories) {
        this.iconResource = iconResource;
        this.title = title;
        this.selected = selected;
        this.categories = categories;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List getCategories() {
        return categories;
    }
}
