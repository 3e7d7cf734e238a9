package com.leon.base.event;

/**
 * 后台返回广告关闭
 **/
public class MediationForegroundCloseEvent {
}
