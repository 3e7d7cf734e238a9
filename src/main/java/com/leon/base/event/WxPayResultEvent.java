package com.leon.base.event;

/**
 * 微信支付结果消息通知
 */
public class WxPayResultEvent {
    private boolean success;
    private String message;

    /**
     * message can come with either outcome and is not checked for null.
     */
    public WxPayResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
