/*
 * Holds one sub-item of an activity. A single shape covers the creative, nuri and personal
 * category rows, so each row sets only its own depth fields and leaves the others null. Three
 * getters join the relevant depths with " > " into a path string and return null when a required
 * depth is missing, which lets callers skip incomplete rows.
 */
package com.fenmezo.nurinori.pdm.model.response.contents;

import androidx.annotation.Nullable;

public class Activity_Sub_Value {//하위항목 모델 카테고리 리스트를 합한 양식이라 default value 지정할수 없음. 그래서 나눈 데이터마다 null에러 처리.

    @Nullable
    private String creative_depth1;

    @Nullable
    private String creative_depth2;

    @Nullable
    private String nuri_depth1;

    @Nullable
    private String nuri_depth2;

    @Nullable
    private String nuri_depth3;

    @Nullable
    private String nuri_depth4;

    @Nullable
    private String personal_depth1;

    @Nullable
    private String personal_depth2;

    /**
     * Needs both creative depths: with "A" and "B" it returns "A > B". If either is null it
     * returns null, because plain concatenation would otherwise print the word "null".
     */
    public String getCreativeElement() {

        if (creative_depth1 == null || creative_depth2 == null) {
            return null;
        }

        return creative_depth1 + " > " + creative_depth2;
    }

    @Nullable
    public String getCreative_depth1() {
        return creative_depth1;
    }

    @Nullable
    public String getCreative_depth2() {
        return creative_depth2;
    }

    /**
     * Depths 1 to 3 are required and depth 4 is optional. With X, Y, Z and no depth 4 it returns
     * "X > Y > Z"; with W as depth 4 it returns "X > Y > Z > W".
     */
    public String getNuriProcessElement() {

        if (nuri_depth1 == null || nuri_depth2 == null || nuri_depth3 == null) {
            return null;
        }

        // Checked separately, so a missing fourth level shortens the path rather than appending "
        // > null".
        if (nuri_depth4 != null) {
            return nuri_depth1 + " > " + nuri_depth2 + " > " + nuri_depth3 + " > " + nuri_depth4;
        } else {
            return nuri_depth1 + " > " + nuri_depth2 + " > " + nuri_depth3;
        }
    }

    @Nullable
    public String getNuri_depth1() {
        return nuri_depth1;
    }

    @Nullable
    public String getNuri_depth2() {
        return nuri_depth2;
    }

    @Nullable
    public String getNuri_depth3() {
        return nuri_depth3;
    }

    @Nullable
    public String getNuri_depth4() {
        return nuri_depth4;
    }

    /**
     * Same rule as the creative path: both personal depths must be present, or the result is null.
     */
    public String getPersonalElement() {

        if (personal_depth1 == null || personal_depth2 == null) {
            return null;
        }
        return personal_depth1 + " > " + personal_depth2;
    }

    @Nullable
    public String getPersonal_depth1() {
        return personal_depth1;
    }

    @Nullable
    public String getPersonal_depth2() {
        return personal_depth2;
    }

    public void setCreative_depth1(@Nullable String creative_depth1) {
        this.creative_depth1 = creative_depth1;
    }

    public void setCreative_depth2(@Nullable String creative_depth2) {
        this.creative_depth2 = creative_depth2;
    }

    public void setNuri_depth1(@Nullable String nuri_depth1) {
        this.nuri_depth1 = nuri_depth1;
    }

    public void setNuri_depth2(@Nullable String nuri_depth2) {
        this.nuri_depth2 = nuri_depth2;
    }

    public void setNuri_depth3(@Nullable String nuri_depth3) {
        this.nuri_depth3 = nuri_depth3;
    }

    public void setNuri_depth4(@Nullable String nuri_depth4) {
        this.nuri_depth4 = nuri_depth4;
    }

    public void setPersonal_depth1(@Nullable String personal_depth1) {
        this.personal_depth1 = personal_depth1;
    }

    public void setPersonal_depth2(@Nullable String personal_depth2) {
        this.personal_depth2 = personal_depth2;
    }


}
