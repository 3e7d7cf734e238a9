package com.leon.base.event;

/**
 * 隐藏广告
 **/
public class HideAdEvent {
}
