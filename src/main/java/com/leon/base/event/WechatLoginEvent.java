package com.leon.base.event;

/**
 * 微信登录回调，带授权code
 */
public class WechatLoginEvent {
    private String code;

    /**
     * The code is stored as given, with no check for null or empty.
     */
    public WechatLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
