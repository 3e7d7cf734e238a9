package com.leon.base.event;

/**
 * 引导页点击
 **/
public class GuideClickEvent {
}
