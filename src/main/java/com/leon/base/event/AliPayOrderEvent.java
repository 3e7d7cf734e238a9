/*
 * Carries the outcome of an order attempt as a mutable value object: a success flag, a message and
 * the order info string. The constructor sets all three, and each can be replaced later through
 * its setter with no validation.
 */
package com.leon.base.event;

/**
 * 支付宝订单消息通知
 **/
public class AliPayOrderEvent {
    private boolean success;
    private String message;
    private String oderInfo;

    public AliPayOrderEvent(boolean success, String message, String oderInfo) {
        this.success = success;
        this.message = message;
        this.oderInfo = oderInfo;
    }

    public String getMessage() {
        return message;
    }

    public String getOderInfo() {
        return oderInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOderInfo(String oderInfo) {
        this.oderInfo = oderInfo;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
