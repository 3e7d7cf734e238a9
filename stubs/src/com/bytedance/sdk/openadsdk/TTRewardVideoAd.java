// Plain stand-in for the CSJ/GroMore ad SDK (not served here), written for this project: no ads are
// fetched; loads answer from the main thread with a local ad object, or a failure for an empty slot id.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/** Shown, it reports shown, then a verified reward, then closed. */
public class TTRewardVideoAd {
    private final MediationBaseManager mMediationManager;
    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd(String codeId) {
        mMediationManager = new MediationBaseManager(codeId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener listener = mListener;
        if (listener != null) {
            TTAdNative.MAIN.post(listener::onAdShow);
            // The reward is always valid, with type 0 and no onRewardVerify call, and nothing is
            // watched first.
            TTAdNative.MAIN.post(() -> listener.onRewardArrived(true, 0, new Bundle()));
            TTAdNative.MAIN.post(listener::onAdClose);
        }
    }

    public MediationBaseManager getMediationManager() {
        return mMediationManager;
    }
}
