/*
 * Holds one class record with name, image and age text, plus registration and edit times in
 * milliseconds. The two timestamp getters subtract the GMT+9 raw offset from the stored values,
 * while every other accessor passes its value through unchanged.
 */
package com.fenmezo.nurinori.pdm.model.response.myclass;

import java.util.TimeZone;

public class MyClassInfo {
    private String className, classImage, useAge;
    private long editdate, regdate;

    public String getClassImage() {
        return classImage;
    }

    public String getClassName() {
        return className;
    }

    public long getEditdate() {
        //GMT+9 오프셋을 빼서 반환
        return editdate - TimeZone.getTimeZone("GMT+9").getRawOffset();
    }

    /**
     * Applies the same shift as getEditdate: a stored 32,400,000 reads back as 0, and setRegdate
     * does not undo it.
     */
    public long getRegdate() {
        //GMT+9 오프셋을 빼서 반환
        return regdate - TimeZone.getTimeZone("GMT+9").getRawOffset();
    }

    public String getUseAge() {
        return useAge;
    }

    public void setClassImage(String classImage) {
        this.classImage = classImage;
    }

    public void  setClassName(String className) {
        this.className = className;
    }

    public void setEditdate(long editdate) {
        this.editdate = editdate;
    }

    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }

    public void setUseAge(String useAge) {
        this.useAge = useAge;
    }
}
