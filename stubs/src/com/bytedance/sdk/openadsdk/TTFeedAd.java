// Plain stand-in for the CSJ/GroMore ad SDK (not served here), written for this project: no ads are
// fetched; loads answer from the main thread with a local ad object, or a failure for an empty slot id.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

/** An express ad whose view is a plain View: render() reports rendered, then shown. */
public class TTFeedAd implements TTNativeAd {
    private final View mAdView;
    private final MediationNativeManager mMediationManager;
    private MediationExpressRenderListener mExpressRenderListener;

    TTFeedAd(Context context, String codeId) {
        mAdView = new View(context);
        mMediationManager = new MediationNativeManager(codeId);
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public MediationNativeManager getMediationManager() {
        return mMediationManager;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        mExpressRenderListener = listener;
    }

    public void render() {
        MediationExpressRenderListener listener = mExpressRenderListener;
        if (listener != null) {
            // Reports a 0 by 0 size for a blank View, where the SDK reports the rendered ad's
            // size.
            TTAdNative.MAIN.post(() -> listener.onRenderSuccess(mAdView, 0, 0, true));
            TTAdNative.MAIN.post(listener::onAdShow);
        }
    }

    public View getAdView() {
        return mAdView;
    }
}
