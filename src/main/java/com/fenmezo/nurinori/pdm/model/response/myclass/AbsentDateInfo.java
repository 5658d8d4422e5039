/*
 * Holds one date string inside an absence list, read and written through a plain getter and
 * setter.
 */
package com.fenmezo.nurinori.pdm.model.response.myclass;

public class AbsentDateInfo {
    String absentDate;

    public String getAbsentDate() {
        return absentDate;
    }

    public void setAbsentDate(String absentDate) {
        this.absentDate = absentDate;
    }
}
