package com.leon.base.shield;

/**
 * 屏蔽广告，关闭广告页
 **/
public class ShieldCloseAdEvent {
}
