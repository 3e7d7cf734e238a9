/*
 * Loads a mediated splash ad through the bytedance openadsdk into a caller's FrameLayout, retrying
 * a failed load or render on the main thread after 800 ms until the limit from
 * FirstInstallAdSession.splashMaxRetry is used up. showAd resets the per-flow state and starts the
 * first attempt. loadSplashAdInternal builds the slot and the listeners, and their failure
 * callbacks feed handleSplashLoadFailed, which either posts another attempt or ends the flow.
 * splashFinished closes the flow on render success, on final failure or in onDestory. The caller's
 * static listener receives at most one of onAdClose or onAdFailed per getInstance call.
 */
package com.leon.base.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
import com.leon.base.listener.OnAdKaiPingSecondListener;
import com.leon.base.utils.AdDebugLog;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.LogUtil;
import com.leon.base.utils.ScreenUtils;
import com.leon.base.utils.UIUtils;

/**
 * 二次开屏广告：加载/渲染失败时延迟重试，重试用尽后回调 onAdFailed；广告关闭后回调 onAdClose。
 */
public class AdKaiPingSecondUtils {
    private final String TAG = "ad_log";
    /**
     * Passed to loadSplashAd as the per-attempt load timeout in milliseconds.
     */
    private static final int SPLASH_LOAD_TIMEOUT_MS = 5000;
    /**
     * Default retry limit handed to FirstInstallAdSession.splashMaxRetry; with a limit of 2, a
     * flow makes at most three loads: the first plus two retries.
     */
    private static final int MAX_SPLASH_RETRY = 2;
    private static final int SPLASH_RETRY_DELAY_MS = 800;

    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;
    private CSJSplashAd mCsjSplashAd;
    private String adId;
    private int spaceType;

    private static AdKaiPingSecondUtils utils;
    /**
     * Static listener shared by the single instance; it is cleared when notified or destroyed, so
     * a caller must pass it through getInstance again before each flow.
     */
    private static OnAdKaiPingSecondListener onAdKaiPingSecondListener;

    /**
     * Retries scheduled in the current flow; showAd resets it to 0 and handleSplashLoadFailed
     * compares it against the limit.
     */
    private int splashRetryCount;
    /**
     * Kept so delayed retries can start a new load; onDestory clears both, and a null container
     * stops loadSplashAdInternal.
     */
    private Context splashContext;
    private FrameLayout splashContainer;

    private boolean splashDisplayed;
    /**
     * Set once the flow ends by render success, final failure or onDestory; every load, failure
     * and render path checks it first.
     */
    private boolean splashFinished;
    /**
     * Reset at the start of each load so that only the first failure callback of an attempt
     * schedules a retry or ends the flow.
     */
    private boolean failureHandledForAttempt;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdKaiPingSecondUtils() {

    }

    /**
     * Returns the single instance, creating it while utils is null; the passed listener replaces
     * the stored one on every call.
     */
    public static AdKaiPingSecondUtils getInstance(OnAdKaiPingSecondListener OnAdKaiPingSecondListener) {
        AdKaiPingSecondUtils.onAdKaiPingSecondListener = OnAdKaiPingSecondListener;
        if (utils == null) {
            synchronized (AdKaiPingSecondUtils.class) {
                utils = new AdKaiPingSecondUtils();
            }
        }
        return utils;
    }

    public void showAd(Context context, String adId, int spaceType, FrameLayout container) {
        this.adId = adId;
        this.spaceType = spaceType;
        this.splashContext = context;
        this.splashContainer = container;
        this.splashRetryCount = 0;
        this.splashFinished = false;
        this.splashDisplayed = false;
        // Cancels retries left from an earlier flow, which would otherwise call
        // loadSplashAdInternal with the ad id and container set here.
        mainHandler.removeCallbacksAndMessages(null);
        AdDebugLog.d(TAG, "二次开屏广告 showAd adId=" + adId + ", spaceType=" + spaceType
                + ", firstSession=" + FirstInstallAdSession.isActive(context));
        loadSplashAdInternal(context);
    }

    private void loadSplashAdInternal(Context context) {
        // A retry that fires after the flow ended, or after onDestory cleared the container, does
        // nothing.
        if (splashFinished || splashContainer == null) {
            return;
        }
        failureHandledForAttempt = false;
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setSplashPreLoad(true)
                .setExtraObject("show_adn_load_error_detail", true)
                .build();

        HttpUtils.getInstance().adRequestPost(context, adId, spaceType);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setMediationAdSlot(mediationAdSlot)
                .setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(context),
                        ScreenUtils.getScreenRealHeight(context))
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

        // New listener objects are built for each attempt and capture this attempt's context for
        // the HttpUtils reports.
        initListeners(context);
        ttAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, SPLASH_LOAD_TIMEOUT_MS);
    }

    private void handleSplashLoadFailed(int code, String msg) {
        if (splashFinished || failureHandledForAttempt) {
            return;
        }
        // Marks this attempt as handled, so a second failure callback for the same attempt returns
        // early above.
        failureHandledForAttempt = true;
        int maxRetry = FirstInstallAdSession.splashMaxRetry(splashContext, MAX_SPLASH_RETRY);
        AdDebugLog.e(TAG, "二次开屏广告 loadFail code=" + code + " msg=" + msg
                + ", retry=" + splashRetryCount + "/" + maxRetry
                + ", firstSession=" + FirstInstallAdSession.isActive(splashContext)
                + ", adId=" + adId);
        // Example with a limit of 2: failures at counts 0 and 1 schedule retries and raise the
        // count to 2; the third failure finds 2 < 2 false and ends the flow.
        if (splashRetryCount < maxRetry) {
            splashRetryCount++;
            final Context retryContext = splashContext != null ? splashContext : splashContainer.getContext();
            // The posted load checks splashFinished and the container again when it runs, so a
            // flow that ended during the 800 ms wait is not restarted.
            mainHandler.postDelayed(() -> loadSplashAdInternal(retryContext), SPLASH_RETRY_DELAY_MS);
        } else {
            finishSplashAsFailed();
        }
    }

    private void finishSplashAsFailed() {
        if (splashFinished) {
            return;
        }
        splashFinished = true;
        mainHandler.removeCallbacksAndMessages(null);
        AdDebugLog.e(TAG, "二次开屏广告全部重试失败，进入下一环节 adId=" + adId);
        notifyAdFailedOnce();
    }

    /**
     * Reads and clears the static listener before calling it, so it fires at most once; because
     * notifyAdFailedOnce clears the same field, a flow reports either a close or a failure, not
     * both.
     */
    private void notifyAdCloseOnce() {
        if (onAdKaiPingSecondListener != null) {
            OnAdKaiPingSecondListener listener = onAdKaiPingSecondListener;
            onAdKaiPingSecondListener = null;
            listener.onAdClose();
        }
    }

    private void notifyAdFailedOnce() {
        if (onAdKaiPingSecondListener != null) {
            OnAdKaiPingSecondListener listener = onAdKaiPingSecondListener;
            onAdKaiPingSecondListener = null;
            listener.onAdFailed();
        }
    }

    private void initListeners(Context context) {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // A flow already ended by onDestory or by the final failure renders nothing.
                if (splashFinished) {
                    return;
                }
                // Ending the flow here turns later failure callbacks and queued retries into
                // no-ops, and the removal below cancels any retry still pending.
                splashFinished = true;
                mainHandler.removeCallbacksAndMessages(null);
                HttpUtils.getInstance().adBackPost(context, adId, spaceType);
                AdDebugLog.d(TAG, "二次开屏广告 onSplashRenderSuccess, retry=" + splashRetryCount);
                LogUtil.getInstance().d(TAG, "二次开屏广告 onSplashRenderSuccess ");

                mCsjSplashAd = ad;

                //获取SplashView
                ad.setSplashAdListener(mCSJSplashInteractionListener);
                View splashView = ad.getSplashView();

                UIUtils.removeFromParent(splashView);
                splashContainer.removeAllViews();
                splashContainer.addView(splashView);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                AdDebugLog.d(TAG, "二次开屏广告 onSplashLoadSuccess");
                LogUtil.getInstance().d(TAG, "二次开屏广告 onSplashLoadSuccess ");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                LogUtil.getInstance().e(TAG, "二次开屏广告 onSplashLoadFail " + error.getCode() + " , " + error.getMsg());
                handleSplashLoadFailed(error.getCode(), error.getMsg());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                LogUtil.getInstance().e(TAG, "二次开屏广告 onSplashRenderFail, errCode: " + error.getCode() + " , " + error.getMsg());
                handleSplashLoadFailed(error.getCode(), error.getMsg());
            }
        };

        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                AdDebugLog.d(TAG, "二次开屏广告 onSplashAdShow, adId=" + adId);
                // Set only once the ad is actually shown, so the close handler sends a mutex
                // dismiss only for a show it saw.
                splashDisplayed = true;
                FullscreenAdMutex.onFullscreenAdShow("splash_second");
                LogUtil.getInstance().d(TAG, "二次开屏广告 onSplashAdShow ");
                // These defaults keep the show report going, with an empty slot id and ecpm and
                // bidding type 0, when mediation data is missing.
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
                HttpUtils.getInstance().adShowPost(context, adId, spaceType, slotId, biddingType, ecpm);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                LogUtil.getInstance().d(TAG, "二次开屏广告 onSplashAdClick");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                AdDebugLog.d(TAG, "二次开屏广告 onSplashAdClose, adId=" + adId);
                dismissSplashIfShown();
                LogUtil.getInstance().d(TAG, "二次开屏广告 onSplashAdClose ");
                // Releases the rendered ad's mediation resources before the caller is notified.
                if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
                    mCsjSplashAd.getMediationManager().destroy();
                }
                notifyAdCloseOnce();
            }
        };


    }

    private void dismissSplashIfShown() {
        if (splashDisplayed) {
            splashDisplayed = false;
            FullscreenAdMutex.onFullscreenAdDismiss("splash_second");
        }
    }

    /**
     * Ends the flow, cancels pending retries and releases the mediation resources of the last
     * rendered ad, then drops the screen's listener, context and container; it does not notify
     * the listener.
     */
    public void onDestory() {
        // Makes any later render success return before it reaches the nulled container, and makes
        // failure callbacks return early.
        splashFinished = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            mCsjSplashAd.getMediationManager().destroy();
        }
        // With the listener gone, callbacks that still arrive from the SDK cannot reach the
        // caller.
        onAdKaiPingSecondListener = null;
        splashContext = null;
        splashContainer = null;
        mCsjSplashAd = null;
        mCSJSplashAdListener = null;
        mCSJSplashInteractionListener = null;
    }


}
