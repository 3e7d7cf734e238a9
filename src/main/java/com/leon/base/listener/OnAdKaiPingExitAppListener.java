package com.leon.base.listener;

/**
 * 退出开屏广告关闭
 */
public interface OnAdKaiPingExitAppListener {
    /**
     * Called once the exit splash ad has closed.
     */
    void onAdClose();
}
