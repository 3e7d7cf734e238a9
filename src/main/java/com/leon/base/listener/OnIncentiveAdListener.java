package com.leon.base.listener;

/**
 * 激励视频关闭，isEarnedReward 为是否获得奖励
 */
public interface OnIncentiveAdListener {
    /**
     * The home page sends the free-time request only when isEarnedReward is true.
     */
    void onIncentiveAdClose(boolean isEarnedReward);
}
