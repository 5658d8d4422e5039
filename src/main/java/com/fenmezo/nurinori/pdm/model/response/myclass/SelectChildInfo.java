/*
 * Describes one selected child by key, with an optional type, two optional flag strings and a
 * registration time. Only getRegdate transforms its value, subtracting the GMT+9 raw offset on
 * read. Every other accessor passes its field through unchanged.
 */
package com.fenmezo.nurinori.pdm.model.response.myclass;

import androidx.annotation.Nullable;

import java.util.TimeZone;

public class SelectChildInfo {
    String childKey;

    @Nullable
    String type;

    @Nullable
    String presenter_yn;
    @Nullable
    String helper_yn;
    @Nullable
    long regdate;

    public String getChildKey() {
        return childKey;
    }

    @Nullable
    public String getHelper_yn() {
        return helper_yn;
    }

    @Nullable
    public String getPresenter_yn() {
        return presenter_yn;
    }

    /**
     * Subtracts 32,400,000 ms on each read, so a stored 100,000,000 returns 67,600,000. setRegdate
     * stores its argument without the reverse shift.
     */
    public long getRegdate() {
        return regdate - TimeZone.getTimeZone("GMT+9").getRawOffset();
    }

    @Nullable
    public String getType() {
        return type;
    }

    public void setChildKey(String childKey) {
        this.childKey = childKey;
    }

    public void setHelper_yn(@Nullable String helper_yn) {
        this.helper_yn = helper_yn;
    }

    public void setPresenter_yn(@Nullable String presenter_yn) {
        this.presenter_yn = presenter_yn;
    }

    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }

    public void setType(@Nullable String type) {
        this.type = type;
    }
}
