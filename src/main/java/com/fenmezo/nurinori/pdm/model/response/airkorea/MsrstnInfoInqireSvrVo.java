/*
 * Holds one record of a station list, filled by Gson from JSON keys through SerializedName
 * annotations; NearbyMsrstnListResponse.items is a list of these. Every field except tm is a
 * String that stays null when its key is absent. The class only gets and sets, with no parsing or
 * checks.
 */
package com.fenmezo.nurinori.pdm.model.response.airkorea;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class MsrstnInfoInqireSvrVo {
    /**
     * Each SerializedName key equals its field name, so a field can be renamed without changing
     * the mapping as long as the annotation stays.
     */
    @SerializedName("addr")
    @Nullable
    private String addr;	//측정소 주소
    @SerializedName("dmX")
    @Nullable
    private String dmX;
    @SerializedName("dmY")
    @Nullable
    private String dmY;
    @SerializedName("item")
    @Nullable
    private String item;
    @SerializedName("mangName")
    @Nullable
    private String mangName;
    @SerializedName("stationName")
    @Nullable
    private String stationName;	//측정소명
    /**
     * tm is a primitive float and cannot hold null; an absent key leaves it at 0.0.
     */
    @SerializedName("tm")
    @Nullable
    private float tm;
    @SerializedName("year")
    @Nullable
    private String year;

    public String getAddr() {
        return addr;
    }

    public String getDmX() {
        return dmX;
    }

    public String getDmY() {
        return dmY;
    }

    public String getItem() {
        return item;
    }

    public String getMangName() {
        return mangName;
    }

    public String getStationName() {
        return stationName;
    }

    public float getTm() {
        return tm;
    }

    public String getYear() {
        return year;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setDmX(String dmX) {
        this.dmX = dmX;
    }

    public void setDmY(String dmY) {
        this.dmY = dmY;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setMangName(String mangName) {
        this.mangName = mangName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setTm(float tm) {
        this.tm = tm;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
