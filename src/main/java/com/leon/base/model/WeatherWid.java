/*
 * Pair of day and night strings nested in each WeatherFutrue, set and read without any checks.
 */
package com.leon.base.model;

/**
 * 天气
 */
public class WeatherWid {
    private String day;
    private String night;

    public String getDay() {
        return day;
    }

    public String getNight() {
        return night;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setNight(String night) {
        this.night = night;
    }
}
