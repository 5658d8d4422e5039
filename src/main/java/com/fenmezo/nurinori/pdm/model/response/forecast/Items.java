package com.fenmezo.nurinori.pdm.model.response.forecast;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "items" object of a forecast reply, holding the forecast rows in its "item" array.
 */
public class Items {
    @SerializedName("item")
    private List<Item> item;

    public List<Item> getItem() {
        return item;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }
}
