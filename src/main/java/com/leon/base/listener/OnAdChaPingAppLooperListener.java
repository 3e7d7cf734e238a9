package com.leon.base.listener;

/**
 * 轮询插屏广告关闭
 */
public interface OnAdChaPingAppLooperListener {
    /**
     * Called when the looping interstitial ad has been closed.
     */
    void onAdClose();
}
