/*
 * Queues interstitial full-screen video ad requests and runs them one at a time through the Pangle
 * SDK. showAD enqueues a request, drainQueueLocked starts loading the first live one, and the
 * cached-video callback shows it. A close, a load error or the load timeout releases the pipeline,
 * notifies that request's listener and drains the queue again. The queue, busy flag and deferred
 * activity are static and guarded by QUEUE_LOCK; the singleton's instance fields describe the
 * current load. A generation counter turns callbacks from superseded loads into no-ops. While
 * FullscreenAdMutex reports blocking, showing waits until onFullscreenSlotAvailable is called.
 */
package com.leon.base.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.leon.base.utils.AdDebugLog;
import com.leon.base.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

/**
 * pangle 插屏广告：请求按队列串行处理，同一时间只加载/展示一个插屏。
 */
public class AdChaPingUtils {

    /**
     * Each queued request gets at most one of these callbacks, because the release methods read
     * the stored listener and null it in the same locked step.
     */
    public static interface OnAdChaPingListener {
        void onAdClose();

        void onAdFailed();
    }

    private final String TAG = "ad_log";
    /**
     * Lazily created shared instance, so every caller works with the same current-load fields.
     */
    private static AdChaPingUtils utils;
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    private TTAdNative.FullScreenVideoAdListener mFullScreenVideoListener;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;
    private OnAdChaPingListener onAdChaPingListener;
    private String mMediaId;
    private int spaceType;

    /**
     * Runs from the start of a load until showing begins. A show deferred by the mutex still
     * counts against it.
     */
    private static final long LOAD_TIMEOUT_MS = 15_000L;

    /**
     * Guards SHOW_QUEUE, pipelineBusy and deferredShowActivity. Methods whose names end in Locked
     * expect the caller to hold it.
     */
    private static final Object QUEUE_LOCK = new Object();
    private static final ArrayDeque<PendingInterstitial> SHOW_QUEUE = new ArrayDeque<>();
    /**
     * True from the moment a load starts until a release. While it is set, drainQueueLocked starts
     * nothing.
     */
    private static boolean pipelineBusy;
    /**
     * Non-null while a loaded ad waits for the mutex to free the full-screen slot.
     */
    private static WeakReference<Activity> deferredShowActivity;
    /**
     * Set in onAdShow and cleared in dismissInterstitialIfShown, so the mutex hears of a dismiss
     * only once for each show.
     */
    private boolean interstitialDisplayed;
    /**
     * Incremented for each load. Listeners and the timeout capture the value, and a mismatch marks
     * them stale: after a second load the counter is 2, so callbacks holding 1 return early.
     */
    private int loadGeneration;
    /**
     * Main-looper handler, so the load timeout runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable loadTimeoutRunnable;

    public static AdChaPingUtils getInstance() {
        if (utils == null) {
            synchronized (AdChaPingUtils.class) {
                utils = new AdChaPingUtils();
            }
        }
        return utils;
    }

    /**
     * 开始显示插页广告
     *
     * @param activity  当前活动
     * @param AD        广告 id
     * @param spaceType 广告位类型
     */
    public void showAD(Activity activity, String AD, int spaceType) {
        // Queues the request with no listener, so its outcome is not reported to the caller.
        showAD(activity, AD, spaceType, null);
    }

    /**
     * 开始显示插页广告（与其它全屏广告串行展示）
     */
    public void showAD(Activity activity, String AD, int spaceType, OnAdChaPingListener listener) {
        // A dead activity is rejected on the caller's thread before anything is queued.
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        synchronized (QUEUE_LOCK) {
            SHOW_QUEUE.offer(new PendingInterstitial(activity, AD, spaceType, listener));
            AdDebugLog.d(TAG, "interstitial enqueue adId=" + AD + ", queueSize=" + SHOW_QUEUE.size());
            // Starts a load only when the pipeline is idle; otherwise the request waits for a
            // release or for onFullscreenSlotAvailable.
            drainQueueLocked();
        }
    }

    /**
     * True while a load or show is in progress, while a loaded ad waits for the slot, or while
     * requests are queued.
     */
    public static boolean hasInterstitialPending() {
        synchronized (QUEUE_LOCK) {
            return pipelineBusy || deferredShowActivity != null || !SHOW_QUEUE.isEmpty();
        }
    }

    /**
     * Runs the deferred show first, so an ad that has already loaded goes before any new queued
     * request; the later drain does nothing while that show keeps the pipeline busy.
     */
    public void onFullscreenSlotAvailable() {
        synchronized (QUEUE_LOCK) {
            tryShowDeferredLocked();
            drainQueueLocked();
        }
    }

    private void drainQueueLocked() {
        // When another full-screen ad blocks, queued requests stay queued rather than being
        // failed.
        if (pipelineBusy || FullscreenAdMutex.isBlocking()) {
            return;
        }
        PendingInterstitial pending;
        // Drops queued requests whose activity has gone or is finishing, failing each one, and
        // stops at the first live request, or once a failed request's listener has started a load
        // itself. So one call starts at most one load.
        while (!pipelineBusy && (pending = SHOW_QUEUE.poll()) != null) {
            Activity activity = pending.activityRef.get();
            if (activity == null || activity.isFinishing()) {
                if (pending.listener != null) {
                    pending.listener.onAdFailed();
                }
                continue;
            }
            pipelineBusy = true;
            startLoadLocked(activity, pending);
            return;
        }
    }

    private void startLoadLocked(Activity activity, PendingInterstitial pending) {
        // Bumping the generation and cancelling the old timeout makes every callback of the
        // previous load inert before the new state is written.
        loadGeneration++;
        cancelLoadTimeout();
        mMediaId = pending.adId;
        spaceType = pending.spaceType;
        // Stored so the release methods can report this request's outcome once.
        onAdChaPingListener = pending.listener;
        interstitialDisplayed = false;
        // Cleared so a show path cannot reach an ad left over from the previous load.
        mTTFullScreenVideoAd = null;
        final int generation = loadGeneration;

        // Order matters: the request report, then the SDK load, then the timeout armed with the
        // same generation the listeners capture.
        HttpUtils.getInstance().adRequestPost(activity, mMediaId, spaceType);
        loadInterstitialFullAd(activity, generation);
        scheduleLoadTimeout(generation);
    }

    /**
     * 加载插屏全屏广告
     *
     * @param activity 上下文环境
     */
    private void loadInterstitialFullAd(Activity activity, int generation) {
        // The slot uses the queued ad id as its code id and plays muted with bid notification
        // enabled.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mMediaId).setOrientation(1)
                .setMediationAdSlot(
                        new MediationAdSlot.Builder().setMuted(true).setVolume(0.7f).setBidNotify(true).build())
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Listeners are rebuilt for each load so they capture this activity and generation.
        initListeners(activity, generation);
        // Results come back through the listeners; only onFullScreenVideoCached with an ad leads
        // to a show.
        ttAdNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoListener);
    }

    /**
     * 展示插屏全屏广告
     *
     * @param activity 上下文环境
     */
    private void showInterstitialFullAd(Activity activity, int generation) {
        // Only the current generation may show; stale callers return without touching state.
        if (generation != loadGeneration) {
            return;
        }
        // A missing ad or a dead activity ends the request as a failure, and the release drains
        // the next request.
        if (mTTFullScreenVideoAd == null) {
            AdDebugLog.d(TAG, "interstitial ad null on show, release pipeline");
            releasePipelineAndNotifyFailed();
            return;
        }
        if (activity == null || activity.isFinishing()) {
            AdDebugLog.d(TAG, "interstitial activity finished before show, release pipeline");
            releasePipelineAndNotifyFailed();
            return;
        }
        // Deferring keeps pipelineBusy set and leaves the timeout armed, so if the slot stays
        // blocked past the timeout, the request fails and the pipeline is released.
        if (FullscreenAdMutex.isBlocking()) {
            deferredShowActivity = new WeakReference<>(activity);
            AdDebugLog.d(TAG, "interstitial deferred show, waiting fullscreen slot");
            return;
        }
        // Once showing starts the timeout is cancelled; from then on only onAdClose or destoryAd
        // releases the pipeline.
        cancelLoadTimeout();
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
        mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
        HttpUtils.getInstance().adBackPost(activity, mMediaId, spaceType);
    }

    private void showInterstitialFullAd(Activity activity) {
        // Passes the current generation, so the stale check in the overload always succeeds.
        showInterstitialFullAd(activity, loadGeneration);
    }

    /**
     * Caller holds QUEUE_LOCK. The deferral is cleared before acting so it is handled only once.
     */
    private void tryShowDeferredLocked() {
        if (deferredShowActivity == null || FullscreenAdMutex.isBlocking()) {
            return;
        }
        Activity activity = deferredShowActivity.get();
        deferredShowActivity = null;
        if (activity != null && !activity.isFinishing() && mTTFullScreenVideoAd != null) {
            showInterstitialFullAd(activity, loadGeneration);
        } else {
            // The activity has gone or the ad was cleared while waiting, so the request is
            // reported as failed.
            releasePipelineAndNotifyFailed();
        }
    }

    /**
     * 设置全屏视频广告的加载监听器和展示交互监听器
     *
     * @param activity 当前活动的上下文，用于展示广告和上报
     */
    private void initListeners(Activity activity, int generation) {
        mFullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (generation != loadGeneration) {
                    return;
                }
                AdDebugLog.e(TAG,
                        "插屏广告 onError code = " + code + " msg = " + message + " , ad_id: " + mMediaId + " , packageName " + activity.getPackageName());
                releasePipelineAndNotifyFailed();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (generation != loadGeneration) {
                    return;
                }
                AdDebugLog.d(TAG, "插屏广告 InterstitialFull onFullScreenVideoLoaded");
                mTTFullScreenVideoAd = ad;
            }

            // This overload only logs; the show is driven by the overload that receives the ad.
            @Override
            public void onFullScreenVideoCached() {
                AdDebugLog.d(TAG, "插屏广告 InterstitialFull onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (generation != loadGeneration) {
                    return;
                }
                AdDebugLog.d(TAG, "插屏广告 InterstitialFull onFullScreenVideoCached");
                mTTFullScreenVideoAd = ad;
                // Locked because the show path may write deferredShowActivity or release the
                // queue, and this callback comes from the SDK.
                synchronized (QUEUE_LOCK) {
                    showInterstitialFullAd(activity, generation);
                }
            }
        };

        mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (generation != loadGeneration) {
                    return;
                }
                AdDebugLog.d(TAG, "插屏广告 InterstitialFull onAdShow");
                // Set before the mutex is told, so a later close or destoryAd reports the matching
                // dismiss.
                interstitialDisplayed = true;
                FullscreenAdMutex.onFullscreenAdShow("interstitial");
                // 上报本次展示的代码位、竞价类型和 ecpm
                MediationAdEcpmInfo showEcpm = null;
                // Defaults of zero and empty strings are reported when the mediation manager or
                // its ecpm info is absent.
                int reqType = 0;
                String ecpm = "";
                String slotId = "";
                MediationBaseManager mediationManager = mTTFullScreenVideoAd.getMediationManager();
                if (mediationManager != null) {
                    showEcpm = mediationManager.getShowEcpm();
                }
                if (showEcpm != null) {
                    slotId = showEcpm.getSlotId();
                    reqType = showEcpm.getReqBiddingType();
                    ecpm = showEcpm.getEcpm();
                }
                HttpUtils.getInstance().adShowPost(activity, mMediaId, spaceType, slotId, reqType, ecpm);
            }

            @Override
            public void onAdVideoBarClick() {
                AdDebugLog.d(TAG, "插屏广告 InterstitialFull onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                if (generation != loadGeneration) {
                    return;
                }

                AdDebugLog.d(TAG, "首页插图广告关闭");
                // Order: release the mutex claim, destroy the mediation manager, drop the ad, then
                // release the pipeline, which notifies onAdClose and starts the next queued
                // request.
                dismissInterstitialIfShown();
                if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
                    mTTFullScreenVideoAd.getMediationManager().destroy();
                }
                mTTFullScreenVideoAd = null;
                releasePipelineAndNotifyClose();
            }

            @Override
            public void onVideoComplete() {
                AdDebugLog.d(TAG, "插屏广告 InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                AdDebugLog.d(TAG, "插屏广告 InterstitialFull onSkippedVideo");
            }
        };
    }

    /**
     * 销毁广告对象并释放队列
     */
    public void destoryAd() {
        // Releases the pipeline and drains the next request without notifying the current listener
        // and without changing loadGeneration.
        dismissInterstitialIfShown();
        if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
            mTTFullScreenVideoAd.getMediationManager().destroy();
        }
        mTTFullScreenVideoAd = null;
        synchronized (QUEUE_LOCK) {
            cancelLoadTimeout();
            releasePipelineLocked();
        }
    }

    /**
     * Fires 15 000 ms after the load starts. If the generation has not moved on by then, the
     * request is ended as a failure.
     */
    private void scheduleLoadTimeout(int generation) {
        cancelLoadTimeout();
        loadTimeoutRunnable = () -> {
            if (generation != loadGeneration) {
                return;
            }
            AdDebugLog.d(TAG, "interstitial load timeout, release pipeline");
            // Gives back the mutex claim if onAdShow has already fired.
            dismissInterstitialIfShown();
            releasePipelineAndNotifyFailed();
        };
        mainHandler.postDelayed(loadTimeoutRunnable, LOAD_TIMEOUT_MS);
    }

    private void cancelLoadTimeout() {
        if (loadTimeoutRunnable != null) {
            mainHandler.removeCallbacks(loadTimeoutRunnable);
            loadTimeoutRunnable = null;
        }
    }

    /**
     * The flag makes repeated calls harmless: only the first after a show reaches the mutex.
     */
    private void dismissInterstitialIfShown() {
        if (interstitialDisplayed) {
            interstitialDisplayed = false;
            FullscreenAdMutex.onFullscreenAdDismiss("interstitial");
        }
    }

    /**
     * The listener is read and cleared inside the lock, but it is called after the block.
     */
    private void releasePipelineAndNotifyClose() {
        OnAdChaPingListener listener;
        synchronized (QUEUE_LOCK) {
            listener = onAdChaPingListener;
            onAdChaPingListener = null;
            releasePipelineLocked();
        }
        if (listener != null) {
            listener.onAdClose();
        }
    }

    private void releasePipelineAndNotifyFailed() {
        OnAdChaPingListener listener;
        synchronized (QUEUE_LOCK) {
            listener = onAdChaPingListener;
            onAdChaPingListener = null;
            releasePipelineLocked();
        }
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    /**
     * Caller holds QUEUE_LOCK. Clearing the busy flag, the deferral and the ad returns the
     * pipeline to idle, then the drain starts the next live request, if any.
     */
    private void releasePipelineLocked() {
        cancelLoadTimeout();
        pipelineBusy = false;
        deferredShowActivity = null;
        mTTFullScreenVideoAd = null;
        drainQueueLocked();
    }

    /**
     * A queued request. The activity is held weakly so a waiting request does not keep a closed
     * screen alive.
     */
    private static final class PendingInterstitial {
        final WeakReference<Activity> activityRef;
        final String adId;
        final int spaceType;
        final OnAdChaPingListener listener;

        PendingInterstitial(Activity activity, String adId, int spaceType, OnAdChaPingListener listener) {
            this.activityRef = new WeakReference<>(activity);
            this.adId = adId;
            this.spaceType = spaceType;
            this.listener = listener;
        }
    }
}
