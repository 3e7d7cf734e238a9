/*
 * Mutable holder for one city's weather: the city name, a list of WeatherFutrue entries and one
 * WeatherRealTime value, read and written through plain getters and setters with no checks.
 */
package com.leon.base.model;

import java.util.List;

/**
 * 天气
 */
public class Weather {
    private String city;
    /**
     * Stored exactly as passed to the setter and null until it is set.
     */
    private List<WeatherFutrue> future;
    private WeatherRealTime realtime;

    public String getCity() {
        return city;
    }

    public List<WeatherFutrue> getFuture() {
        return future;
    }

    public WeatherRealTime getRealtime() {
        return realtime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFuture(List<WeatherFutrue> future) {
        this.future = future;
    }

    public void setRealtime(WeatherRealTime realtime) {
        this.realtime = realtime;
    }
}
