/*
 * Holds one forecast record mapped from JSON by Gson: base and forecast dates and times as ints, a
 * category string, the forecast value as a string, and the nx and ny point coordinates. Each field
 * has a matching getter and setter with no checks.
 */
package com.fenmezo.nurinori.pdm.model.response.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {
    //예보시간, 예보항목, 예보지점 x 좌표, y좌표

    @Expose
    @SerializedName("baseDate")
    private int baseDate;
    /**
     * Parsed as an int, so a time sent as "0500" is stored as 500 and needs zero padding to be
     * shown as sent; fcstTime behaves the same.
     */
    @Expose
    @SerializedName("baseTime")
    private int baseTime;

    @Expose
    @SerializedName("category")
    private String category;
    //자료구분문자

    @Expose
    @SerializedName("fcstDate")
    private int fcstDate;

    @Expose
    @SerializedName("fcstTime")
    private int fcstTime;

    @SerializedName("fcstValue")
    private String fcstValue;

    @Expose
    @SerializedName("nx")
    private int nx;

    @Expose
    @SerializedName("ny")
    private int ny;

    public int getBaseDate() {
        return baseDate;
    }

    public void setBaseDate(int baseDate) {
        this.baseDate = baseDate;
    }

    public int getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(int baseTime) {
        this.baseTime = baseTime;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getFcstDate() {
        return fcstDate;
    }

    public void setFcstDate(int fcstDate) {
        this.fcstDate = fcstDate;
    }

    public int getFcstTime() {
        return fcstTime;
    }

    public void setFcstTime(int fcstTime) {
        this.fcstTime = fcstTime;
    }

    public String getFcstValue() {
        return fcstValue;
    }

    public void setFcstValue(String fcstValue) {
        this.fcstValue = fcstValue;
    }

    public int getNx() {
        return nx;
    }

    public void setNx(int nx) {
        this.nx = nx;
    }

    public int getNy() {
        return ny;
    }

    public void setNy(int ny) {
        this.ny = ny;
    }
}
