package com.leon.base.event;

/**
 * 点击添加图片
 **/
public class AddImageEvent {
}
