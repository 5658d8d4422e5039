package com.fenmezo.nurinori.pdm.model.ui;

/**
 * One forecast as the main screen shows it: the temperature (°C), the weather code (Weather.CLEAR
 * ... Weather.THUNDER, kept under the name humidity) and its text.
 */
public class WeatherForecast {
    private double temperature;
    private int humidity;
    private String condition;

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
