package com.leon.base.event;

/**
 * 穿山甲 SDK 初始化结束
 **/
public class GromoreInitEvent {
    private final boolean success;

    /**
     * false means the SDK init ended without success.
     */
    public GromoreInitEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
