package com.leon.base.event;

/**
 * 获取广告配置完成（成功或失败）
 **/
public class SplashAdConfigEvent {
}
