package com.fenmezo.nurinori.pdm.model.response.airkorea;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one hourly reading of a station. Values and grades come as text and may be null,
 * empty or "-" when the station reported nothing; grades run from 1 (good) to 4 (very bad).
 */
public class ArpltnInforInqireSvcVo {
    @SerializedName("dataTime")
    @Nullable
    private String dataTime;
    @SerializedName("pm25Value")
    @Nullable
    private String pm25Value;	//초미세먼지 농도
    @SerializedName("pm25Value24")
    @Nullable
    private String pm25Value24;	//초미세먼지 24시간 예측이동농도
    @SerializedName("pm25Grade")
    @Nullable
    private String pm25Grade;	//초미세먼지 24시간 등급
    @SerializedName("pm25Grade1h")
    @Nullable
    private String pm25Grade1h;	//초미세먼지 1시간 등급

    public String getDataTime() {
        return dataTime;
    }

    public String getPm25Value() {
        return pm25Value;
    }

    public String getPm25Value24() {
        return pm25Value24;
    }

    public String getPm25Grade() {
        return pm25Grade;
    }

    public String getPm25Grade1h() {
        return pm25Grade1h;
    }
}
