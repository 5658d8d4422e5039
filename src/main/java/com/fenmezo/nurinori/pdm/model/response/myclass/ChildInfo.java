/*
 * Carries one child's record: key, name, gender, birthday, first date, image, memo and two
 * millisecond timestamps. Plain getters and setters pass the string values through unchanged.
 * getRegdate and getEditdate shift the stored timestamps back by the nine-hour raw offset of GMT+9
 * on every read. The setters store raw values, so setting a timestamp and then getting it returns
 * a different number.
 */
package com.fenmezo.nurinori.pdm.model.response.myclass;

import androidx.annotation.Nullable;

import java.util.TimeZone;

public class ChildInfo {
    String childKey;

    @Nullable
    String childName;

    @Nullable
    String gender;

    @Nullable
    String childBirthDay;

    @Nullable
    String firstdate;

    @Nullable
    String childImage;

    @Nullable
    String childMemo;

    @Nullable
    long regdate;

    @Nullable
    long editdate;

    public String getChildBirthDay() {
        return childBirthDay;
    }

    public String getChildImage() {
        return childImage;
    }

    public String getChildKey() {
        return childKey;
    }

    public String getChildMemo() {
        return childMemo;
    }

    public String getChildName() {
        return childName;
    }

    /**
     * The zone is looked up on each call, and its raw offset is 32,400,000 ms, so a stored
     * 1,000,000,000 reads back as 967,600,000. Calling the getter twice does not subtract twice,
     * because the field itself is never changed.
     */
    public long getEditdate() {
        //GMT+9 오프셋을 빼서 반환
        return editdate - TimeZone.getTimeZone("GMT+9").getRawOffset();
    }

    public String getFirstdate() {
        return firstdate;
    }

    public String getGender() {
        return gender;
    }

    public long getRegdate() {
        //GMT+9 오프셋을 빼서 반환
        return regdate - TimeZone.getTimeZone("GMT+9").getRawOffset();
    }

    public void setChildBirthDay(String childBirthDay) {
        this.childBirthDay = childBirthDay;
    }

    public void setChildImage(String childImage) {
        this.childImage = childImage;
    }

    public void setChildKey(String childKey) {
        this.childKey = childKey;
    }

    public void setChildMemo(String childMemo) {
        this.childMemo = childMemo;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setEditdate(long editdate) {
        this.editdate = editdate;
    }

    public void setFirstdate(@Nullable String firstdate) {
        this.firstdate = firstdate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }
}
