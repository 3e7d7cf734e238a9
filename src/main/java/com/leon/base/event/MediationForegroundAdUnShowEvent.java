package com.leon.base.event;

/**
 * 后台返回广告未展示
 **/
public class MediationForegroundAdUnShowEvent {
}
