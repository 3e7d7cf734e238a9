// Plain stand-in for the CSJ/GroMore ad SDK (not served here), written for this project: no ads are
// fetched; loads answer from the main thread with a local ad object, or a failure for an empty slot id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/** Its view is a plain View; once the view is on screen the ad reports shown, then closed. */
public class CSJSplashAd {
    private static final int CLOSE_TYPE_COUNTDOWN_OVER = 2;
    private final View mSplashView;
    private final MediationBaseManager mMediationManager;
    private SplashAdListener mListener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context, String codeId) {
        mMediationManager = new MediationBaseManager(codeId);
        mSplashView = new View(context);
        mSplashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                SplashAdListener listener = mListener;
                if (listener != null) {
                    TTAdNative.MAIN.post(() -> listener.onSplashAdShow(CSJSplashAd.this));
                    // Close follows show at once with countdown-over; the SDK closes only after
                    // its countdown or a skip.
                    TTAdNative.MAIN.post(() -> listener.onSplashAdClose(CSJSplashAd.this, CLOSE_TYPE_COUNTDOWN_OVER));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        mListener = listener;
    }

    public View getSplashView() {
        return mSplashView;
    }

    public MediationBaseManager getMediationManager() {
        return mMediationManager;
    }
}
