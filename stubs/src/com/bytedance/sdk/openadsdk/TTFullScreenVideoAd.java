// Plain stand-in for the CSJ/GroMore ad SDK (not served here), written for this project: no ads are
// fetched; loads answer from the main thread with a local ad object, or a failure for an empty slot id.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/** Shown, it reports shown, then closed. */
public class TTFullScreenVideoAd {
    private final MediationBaseManager mMediationManager;
    private FullScreenVideoAdInteractionListener mListener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd(String codeId) {
        mMediationManager = new MediationBaseManager(codeId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener listener = mListener;
        if (listener != null) {
            // Nothing plays: show, then close, is posted with no onVideoComplete, unlike the SDK.
            TTAdNative.MAIN.post(listener::onAdShow);
            TTAdNative.MAIN.post(listener::onAdClose);
        }
    }

    public MediationBaseManager getMediationManager() {
        return mMediationManager;
    }
}
