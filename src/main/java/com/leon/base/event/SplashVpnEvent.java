package com.leon.base.event;

/**
 * vpn上报完成，启动页继续
 **/
public class SplashVpnEvent {
}
