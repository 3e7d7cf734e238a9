/*
 * Mutable record for one entry of the Weather future list. It keeps date, direct, temperature and
 * weather as raw strings that are never parsed or checked, plus a nested WeatherWid holding a day
 * and a night string.
 */
package com.leon.base.model;

/**
 * 天气
 */

public class WeatherFutrue {
    private String date;
    private String direct;
    /**
     * Kept as text, so any numeric handling falls to whoever reads it.
     */
    private String temperature;
    private String weather;
    private WeatherWid wid;

    public String getDate() {
        return date;
    }

    public String getDirect() {
        return direct;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }

    public WeatherWid getWid() {
        return wid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWid(WeatherWid wid) {
        this.wid = wid;
    }
}
