/*
 * Groups one child's absence dates: a child key, an optional name, a registration time and a list
 * of AbsentDateInfo entries. Each value is exposed by a plain getter and setter with no
 * conversion.
 */
package com.fenmezo.nurinori.pdm.model.response.myclass;

import androidx.annotation.Nullable;

import java.util.List;

public class AbsentListInfo {
    String childKey;
    @Nullable
    String childName;
    @Nullable
    long regdate;
    @Nullable
    List<AbsentDateInfo> absent_list;

    @Nullable
    public List<AbsentDateInfo> getAbsent_list() {
        return absent_list;
    }

    public String getChildKey() {
        return childKey;
    }

    @Nullable
    public String getChildName() {
        return childName;
    }

    /**
     * Returns the stored value as is, unlike the getRegdate of ChildInfo and SelectChildInfo,
     * which subtract the GMT+9 offset.
     */
    public long getRegdate() {
        return regdate;
    }

    public void setAbsent_list(@Nullable List<AbsentDateInfo> absent_list) {
        this.absent_list = absent_list;
    }

    public void setChildKey(String childKey) {
        this.childKey = childKey;
    }

    public void setChildName(@Nullable String childName) {
        this.childName = childName;
    }

    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }
}
