package com.leon.base.listener;

/**
 * 用户协议弹窗的选择
 */
public interface OnUserAgreeListener {
    /**
     * Called when the user declines the agreement.
     */
    void onRefuse();

    /**
     * Called when the user accepts the agreement.
     */
    void onAgreen();
}
