/*
 * Realm object wrapping a single String, read by getValueText and written by setValueText.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;

public class RealmString extends RealmObject {
    private String value;

    public RealmString() {}

    public String getValueText() {
        return value;
    }

    public void setValueText(String value) {
        this.value = value;
    }
}
