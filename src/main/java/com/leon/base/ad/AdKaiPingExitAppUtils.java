/*
 * Loads a mediated splash ad through the bytedance openadsdk, places its view in a caller's
 * FrameLayout and reports request, render and show events through HttpUtils. getInstance stores
 * the caller's listener in a static field of the single instance. showAd then records the ad id
 * and space type, builds the listeners around the given container and starts one load with no
 * retry. A load failure, a render failure and a close of the shown ad all end with the listener's
 * onAdClose. splashDisplayed pairs each FullscreenAdMutex show notice with one dismiss.
 */
package com.leon.base.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.leon.base.listener.OnAdKaiPingExitAppListener;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.ScreenUtils;
import com.leon.base.utils.UIUtils;

public class AdKaiPingExitAppUtils {
    private final String TAG = "ad_kai_ping_exit_utils";
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;
    private CSJSplashAd mCsjSplashAd;
    private String adId;
    private int spaceType;

    private static AdKaiPingExitAppUtils utils;
    /**
     * Static and shared by the single instance: each getInstance call overwrites it, so callbacks
     * go to the listener of the most recent caller.
     */
    private static OnAdKaiPingExitAppListener onAdKaiPingExitAppListener;

    private boolean splashDisplayed;

    public AdKaiPingExitAppUtils() {

    }

    /**
     * Creates the instance only while utils is null and returns it; the listener argument replaces
     * the stored one on every call, even when the instance already exists.
     */
    public static AdKaiPingExitAppUtils getInstance(OnAdKaiPingExitAppListener OnAdKaiPingExitAppListener) {
        AdKaiPingExitAppUtils.onAdKaiPingExitAppListener = OnAdKaiPingExitAppListener;
        if (utils == null) {
            synchronized (AdKaiPingExitAppUtils.class) {
                utils = new AdKaiPingExitAppUtils();
            }
        }
        return utils;
    }

    public void showAd(Context context, String adId, int spaceType, final FrameLayout container) {
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setSplashPreLoad(true)
                .build();

        this.adId = adId;
        this.spaceType = spaceType;
        splashDisplayed = false;

        HttpUtils.getInstance().adRequestPost(context, this.adId, this.spaceType);

        // The accepted image size is the full screen width by the real screen height from
        // ScreenUtils, so the splash is requested at full-screen size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.adId)
                .setMediationAdSlot(mediationAdSlot)
                .setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(context),
                        ScreenUtils.getScreenRealHeight(context))
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

        // Listeners must be built before loadSplashAd, which receives mCSJSplashAdListener; they
        // close over this container, so callbacks add the view to the container of the latest
        // call.
        initListeners(container);
        ttAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);
    }

    private void initListeners(FrameLayout container) {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                HttpUtils.getInstance().adBackPost(container.getContext(), adId, spaceType);
                Log.d(TAG, "onSplashRenderSuccess");
                // Kept for onSplashAdClose; the interaction listener is attached next so that
                // show, click and close events reach it.
                mCsjSplashAd = ad;

                //获取SplashView
                ad.setSplashAdListener(mCSJSplashInteractionListener);
                View splashView = ad.getSplashView();
                Log.d("ad_kp", "width " + container.getWidth() + " , height " + container.getHeight());

                // Detaches the view from any earlier parent, since addView throws
                // IllegalStateException for a view that already has one; removeAllViews then
                // clears whatever the container held.
                UIUtils.removeFromParent(splashView);

                //把SplashView 添加到ViewGroup中
                container.removeAllViews();
                container.addView(splashView);

                // Read right after addView, before a layout pass, so these sizes are typically 0
                // and serve only the log.
                final int adHeight = splashView.getHeight();
                final int adWidth = splashView.getWidth();
                Log.d("ad_kp", "adWidth " + adWidth + " , adHeight " + adHeight);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                Log.d(TAG, "onSplashLoadSuccess");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.e(TAG, "onSplashLoadFail " + error.getCode() + " , " + error.getMsg());
                // A failed load ends with onAdClose, the same callback as a normal close, so the
                // caller moves on either way.
                if (onAdKaiPingExitAppListener != null) {
                    onAdKaiPingExitAppListener.onAdClose();
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Log.e(TAG, "onSplashRenderFail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                if (onAdKaiPingExitAppListener != null) {
                    onAdKaiPingExitAppListener.onAdClose();
                }
            }
        };

        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                Log.d(TAG, "onSplashAdShow");
                splashDisplayed = true;
                FullscreenAdMutex.onFullscreenAdShow("exit_splash");
                // These defaults keep adShowPost sent, with an empty slot id and ecpm and bidding
                // type 0, when the ad has no mediation manager or ecpm info.
                String slotId = "";
                int biddingType = 0;
                String ecpm = "";
                MediationBaseManager manager = ad.getMediationManager();
                if (manager != null) {
                    //获取展示广告的ecpm信息
                    MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
                    if (showEcpm != null) {
                        slotId = showEcpm.getSlotId();
                        biddingType = showEcpm.getReqBiddingType();
                        ecpm = showEcpm.getEcpm();
                    }
                }
                HttpUtils.getInstance().adShowPost(container.getContext(), adId, spaceType, slotId, biddingType, ecpm);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                Log.d(TAG, "onSplashAdClick");

            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                Log.d(TAG, "onSplashAdClose");
                //开屏广告关闭
                dismissSplashIfShown();
                // Releases the rendered ad's mediation resources before the caller is told the ad
                // closed.
                if (mCsjSplashAd.getMediationManager() != null) {
                    mCsjSplashAd.getMediationManager().destroy();
                }
                if (onAdKaiPingExitAppListener != null) {
                    onAdKaiPingExitAppListener.onAdClose();
                }
            }
        };


    }

    /**
     * Clears the flag first, so a second close sends no second dismiss to FullscreenAdMutex.
     */
    private void dismissSplashIfShown() {
        if (splashDisplayed) {
            splashDisplayed = false;
            FullscreenAdMutex.onFullscreenAdDismiss("exit_splash");
        }
    }


}
