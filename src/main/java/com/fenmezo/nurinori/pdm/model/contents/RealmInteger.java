/*
 * Realm object wrapping a single long; getValueText, getValue and getVal all return the same
 * field, and setValueText writes it.
 */
package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;

public class RealmInteger extends RealmObject {
    private long value;

    public RealmInteger() {}

    public long getValueText() {
        return value;
    }

    public void setValueText(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public long getVal() {
        return value;
    }
}
