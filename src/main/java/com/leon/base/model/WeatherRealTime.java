package com.leon.base.model;

/**
 * 实时天气
 **/
public class WeatherRealTime {
}
