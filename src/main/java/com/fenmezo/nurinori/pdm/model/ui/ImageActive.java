package com.fenmezo.nurinori.pdm.model.ui;

/**
 * An image of the image list viewer with the flag that marks the one shown.
 */
public class ImageActive {
    private String imageUrl;
    private boolean active;

    public ImageActive(String imageUrl, boolean active) {
        this.imageUrl = imageUrl;
        this.active = active;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
