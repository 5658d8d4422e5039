package com.fenmezo.nurinori.pdm.model.forecast;

/**
 * Weather states of a forecast: a code (what WeatherForecast.setHumidity takes) and its text
 * (what setCondition takes), in the order the forecast reader ranks them.
 */
public final class Weather {
    public static final int THUNDER = 1;
    public static final int RAIN = 2;
    public static final int RAIN_SNOW = 3;
    public static final int SNOW = 4;
    public static final int SHOWER = 5;
    public static final int OVERCAST = 6;
    public static final int CLOUDY = 7;
    public static final int CLEAR = 8;

    public static final String THUNDER_CONDITION = "낙뢰";
    public static final String RAIN_CONDITION = "비";
    public static final String RAIN_SNOW_CONDITION = "비/눈";
    public static final String SNOW_CONDITION = "눈";
    public static final String SHOWER_CONDITION = "소나기";
    public static final String OVERCAST_CONDITION = "흐림";
    public static final String CLOUDY_CONDITION = "구름많음";
    public static final String CLEAR_CONDITION = "맑음";

    private Weather() {
    }
}
