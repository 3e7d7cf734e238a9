package com.leon.base.event;

/**
 * 获取app接口配置完成（成功或失败）
 **/
public class SplashAppInterfaceEvent {
}
