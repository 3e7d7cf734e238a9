/*
 * Loads and shows one full-screen video ad inside the app-wide interstitial shell, then tells the
 * static listener when the shell should close. Each showAD call bumps loadGeneration. Every SDK
 * callback and the 12-second timeout capture that value and return early once a newer call has
 * begun. The ad is shown only from the cached callback, which cancels the timeout. onAdShow takes
 * a mutex hold, and dismissInterstitialIfShown releases it once. notifyAdClose fires the listener
 * at most once per showAD call.
 */
package com.leon.base.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.leon.base.listener.OnAdChaPingAppLooperListener;
import com.leon.base.utils.AdDebugLog;
import com.leon.base.utils.HttpUtils;

import java.lang.ref.WeakReference;

public class AdChaPingAppLooperUtils {
    private static final String TAG = "app_looper_ad";
    /** 拉屏加载硬超时，超时强制关闭壳页 */
    private static final long LOAD_TIMEOUT_MS = 12_000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static AdChaPingAppLooperUtils utils;
    private String mMediaId;
    private int spaceType;
    /**
     * Static and overwritten on each getInstance call, so only the latest caller receives
     * onAdClose.
     */
    private static OnAdChaPingAppLooperListener onAdChaPingAppLooperListener;

    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    private TTAdNative.FullScreenVideoAdListener mFullScreenVideoListener;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;

    /**
     * A captured value lower than this marks a callback from an abandoned load.
     */
    private int loadGeneration;
    /**
     * True only between onAdShow and the release of the hold, so the mutex is released at most
     * once per show.
     */
    private boolean interstitialDisplayed;
    /**
     * Reset on each showAD call; stops the error, close and timeout paths from notifying the
     * listener twice.
     */
    private boolean closeNotified;
    private Runnable loadTimeoutRunnable;


    public static AdChaPingAppLooperUtils getInstance(OnAdChaPingAppLooperListener listener) {
        onAdChaPingAppLooperListener = listener;
        if (utils == null) {
            synchronized (AdChaPingAppLooperUtils.class) {
                utils = new AdChaPingAppLooperUtils();
            }
        }
        return utils;
    }

    /**
     * 广告展示
     *
     * @param activity  页面
     */
    public void showAD(Activity activity, String mMediaId, int spaceType) {
        // Bumped first, so every callback from the previous load is ignored from this point on.
        loadGeneration++;
        cancelLoadTimeout();
        destroyPreviousAd();
        this.mMediaId = mMediaId;
        this.spaceType = spaceType;
        // The previous ad's close is dropped by the generation check, so its mutex hold is
        // released here.
        dismissInterstitialIfShown();
        interstitialDisplayed = false;
        closeNotified = false;
        final int generation = loadGeneration;
        // Weak so that a pending load does not keep a finished activity alive; the show path
        // treats null as finished.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        HttpUtils.getInstance().adRequestPost(activity, this.mMediaId, this.spaceType);
        loadInterstitialFullAd(activity, generation, activityRef);
        // If neither a show nor a close happens within LOAD_TIMEOUT_MS, the shell is closed
        // anyway.
        scheduleLoadTimeout(generation);
    }

    /**
     * 插屏广告加载与展示
     */
    private void loadInterstitialFullAd(final Activity activity, final int generation,
                                        final WeakReference<Activity> activityRef) {
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(mMediaId)
                .setOrientation(1)
                .build();

        TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(activity);

        // Listeners are rebuilt for each load so that each one captures its own generation.
        initListeners(generation, activityRef);
        ttan.loadFullScreenVideoAd(slot, mFullScreenVideoListener);
    }

    private void showInterstitialFullAd(Activity activity, int generation) {
        if (generation != loadGeneration) return;

        // Each failure here still notifies close, so the shell is not left waiting for an ad that
        // will never show.
        if (activity == null || activity.isFinishing()) {
            AdDebugLog.d(TAG, "activity finished before show, close shell");
            notifyAdClose();
            return;
        }
        if (mTTFullScreenVideoAd == null) {
            AdDebugLog.d(TAG, "ad null on show, close shell");
            notifyAdClose();
            return;
        }

        // After showing starts, closing depends on the interaction listener rather than the
        // timeout.
        cancelLoadTimeout();
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
        mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
        HttpUtils.getInstance().adBackPost(activity, mMediaId, spaceType);
    }

    private void initListeners(final int generation, final WeakReference<Activity> activityRef) {
        mFullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (generation != loadGeneration) return;
                Log.e(TAG, "onError code = " + code + " msg = " + message);
                dismissInterstitialIfShown();
                notifyAdClose();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (generation != loadGeneration) return;
                Log.d(TAG, "InterstitialFull onFullScreenVideoLoaded");
                // Only stored here; showing waits for the cached callback that carries the ad.
                mTTFullScreenVideoAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
                // This no-argument variant does not show the ad; only the variant that receives
                // the ad does.
                Log.d(TAG, "InterstitialFull onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (generation != loadGeneration) return;
                Log.d(TAG, "InterstitialFull onFullScreenVideoCached");
                mTTFullScreenVideoAd = ad;
                Activity activity = activityRef.get();
                showInterstitialFullAd(activity, generation);
            }
        };
        mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (generation != loadGeneration) return;
                Log.d("home_ad", "InterstitialFull onAdShow");
                // Records the hold taken just below, so that close, error or a later showAD can
                // release it.
                interstitialDisplayed = true;
                FullscreenAdMutex.onFullscreenAdShow("app_looper");

                Activity act = activityRef.get();
                String slotId = "";
                String ecpm = "";
                int reqBiddingType = 0;
                // The slot and ecpm stay empty and the bidding type stays 0 when the mediation
                // manager or its show info is missing.
                MediationBaseManager mediationManager = mTTFullScreenVideoAd.getMediationManager();
                if (mediationManager != null) {
                    final MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    if (showEcpm != null) {
                        slotId = showEcpm.getSlotId();
                        reqBiddingType = showEcpm.getReqBiddingType();
                        ecpm = showEcpm.getEcpm();
                    }
                }

                if (act != null && !act.isFinishing()) {
                    HttpUtils.getInstance().adShowPost(act, mMediaId, spaceType, slotId, reqBiddingType, ecpm);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "InterstitialFull onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                if (generation != loadGeneration) return;
                // Releases the hold and destroys the ad before notifying the listener, so the next
                // showAD starts with no ad object.
                dismissInterstitialIfShown();
                destroyPreviousAd();
                Log.d(TAG, "全局心跳广告关闭");
                notifyAdClose();
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "InterstitialFull onSkippedVideo");
            }
        };
    }

    private void scheduleLoadTimeout(final int generation) {
        cancelLoadTimeout();
        // Runs on the main looper after 12 s. A runnable from an older generation does nothing.
        loadTimeoutRunnable = () -> {
            if (generation != loadGeneration) return;
            AdDebugLog.d(TAG, "load timeout, close shell");
            dismissInterstitialIfShown();
            notifyAdClose();
        };
        mainHandler.postDelayed(loadTimeoutRunnable, LOAD_TIMEOUT_MS);
    }

    private void cancelLoadTimeout() {
        if (loadTimeoutRunnable != null) {
            mainHandler.removeCallbacks(loadTimeoutRunnable);
            loadTimeoutRunnable = null;
        }
    }

    private void notifyAdClose() {
        // Makes close idempotent for the current showAD call.
        if (closeNotified) return;
        closeNotified = true;
        cancelLoadTimeout();
        if (onAdChaPingAppLooperListener != null) {
            onAdChaPingAppLooperListener.onAdClose();
        }
    }

    private void destroyPreviousAd() {
        if (mTTFullScreenVideoAd != null) {
            try {
                // Exceptions during destroy are ignored, so the reference below is still cleared.
                mTTFullScreenVideoAd.getMediationManager().destroy();
            } catch (Exception ignored) {
            }
            mTTFullScreenVideoAd = null;
        }
    }

    private void dismissInterstitialIfShown() {
        if (interstitialDisplayed) {
            interstitialDisplayed = false;
            FullscreenAdMutex.onFullscreenAdDismiss("app_looper");
        }
    }
}
