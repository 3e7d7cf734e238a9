/*
 * Drives two interstitial sequences through AdChaPingUtils's queue: a home chain of position 12
 * then 2, and a background-return chain of position 10 then 11. Each next step starts from the
 * previous step's onAdClose or onAdFailed callback. Per-chain flags and retry counters are static
 * and reset when a chain starts. The shield flag and per-position show settings from SPUtils gate
 * each step. The background chain's exits go through finishBackgroundReturnChain, while the home
 * chain just stops.
 */
package com.leon.base.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.leon.base.shield.ShieldUtils;
import com.leon.base.utils.AdDebugLog;
import com.leon.base.utils.SPUtils;

/**
 * 插屏广告串行链路：
 *
 * <p>1. 首页插屏顺序 12 → 2，后台插屏顺序 10 → 11，均走 {@link AdChaPingUtils} 队列；
 *
 * <p>2. 前一个位置关闭或失败后再拉下一个位置；
 *
 * <p>3. 首次安装（{@link FirstInstallAdSession} 生效）时，pos12 失败最多重试 2 次，pos2 失败最多重试 1 次，间隔 800ms。
 */
public final class AdInterstitialChainHelper {

    /**
     * Runs the delayed first-install retries on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Consumed flags allow the second position only once per chain; retry counters limit
     * first-install retries. All are static, so a newly started chain overwrites the state of one
     * still running.
     */
    private static boolean backgroundSecondInterstitialConsumed;
    private static boolean homeSecondInterstitialConsumed;
    private static int homePos12RetryCount;
    private static int homePos2RetryCount;

    private AdInterstitialChainHelper() {
    }

    /**
     * 首页插屏串行：优先插屏 12，结束后再按条件拉插屏 2。
     */
    public static void showHomeInterstitialChain(Activity activity) {
        if (activity == null || ShieldUtils.getInstance().getShieldCloseAd()) {
            AdDebugLog.d("ad_interstitial_chain",
                    "showHomeInterstitialChain skip: activity=" + (activity == null) + ", shield=" + ShieldUtils.getInstance().getShieldCloseAd());
            return;
        }
        // Each home chain starts fresh, so a repeated call resets the retry budget and lets pos2
        // run again.
        homeSecondInterstitialConsumed = false;
        homePos12RetryCount = 0;
        homePos2RetryCount = 0;
        SPUtils spUtils = SPUtils.getInstance(activity);
        AdDebugLog.d("ad_interstitial_chain",
                "showHomeInterstitialChain pos12=" + spUtils.getHomeFlashAdShow()
                        + ", pos2=" + spUtils.getHomeFlashSecondAdShow()
                        + ", ad12=" + spUtils.getHomeFlashAdId()
                        + ", ad2=" + spUtils.getHomeFlashSecondAdId()
                        + ", firstSession=" + FirstInstallAdSession.isActive(activity));
        // With pos12 turned off, the chain goes straight to pos2.
        if (!spUtils.getHomeFlashAdShow()) {
            showHomeSecondInterstitial(activity);
            return;
        }
        showHomePos12(activity);
    }

    private static void showHomePos12(Activity activity) {
        // A skip here ends the home chain silently, since no listener is registered.
        if (activity == null || activity.isFinishing()
                || ShieldUtils.getInstance().getShieldCloseAd()) {
            return;
        }
        SPUtils spUtils = SPUtils.getInstance(activity);
        AdChaPingUtils.getInstance().showAD(activity,
                spUtils.getHomeFlashAdId(),
                spUtils.getHomeFlashAdSpaceType(),
                new AdChaPingUtils.OnAdChaPingListener() {
                    @Override
                    public void onAdClose() {
                        showHomeSecondInterstitial(activity);
                    }

                    @Override
                    public void onAdFailed() {
                        handleHomePos12Failed(activity);
                    }
                });
    }

    /**
     * 首次安装：pos12 失败后延迟短重试（最多 2 次）；否则照常拉 pos2。
     */
    private static void handleHomePos12Failed(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // If POS12_EXTRA_RETRY is 2, the first and second failures each retry after
        // RETRY_DELAY_MS, and the third failure moves on to pos2.
        if (FirstInstallAdSession.isActive(activity) && homePos12RetryCount < FirstInstallAdSession.POS12_EXTRA_RETRY) {
            homePos12RetryCount++;
            AdDebugLog.d("ad_interstitial_chain",
                    "pos12 first-session retry " + homePos12RetryCount + "/2");
            MAIN_HANDLER.postDelayed(() -> showHomePos12(activity), FirstInstallAdSession.RETRY_DELAY_MS);
            return;
        }
        AdDebugLog.d("ad_interstitial_chain", "pos12 load failed, try pos2");
        showHomeSecondInterstitial(activity);
    }

    /**
     * 后台返回链：插屏 10 → 11，结束后收尾后台返回链。
     */
    public static void showBackgroundInterstitialChain(Activity activity) {
        // When getMarketCommented is true or there is no activity, no ads are shown and the chain
        // is finished at once.
        if (activity == null
                || SPUtils.getInstance(activity).getMarketCommented()) {
            finishBackgroundReturnChain(activity);
            return;
        }
        if (ShieldUtils.getInstance().getShieldCloseAd()) {
            AdDebugLog.d("ad_interstitial_chain", "showBackgroundInterstitialChain skip: shield=true");
            finishBackgroundReturnChain(activity);
            return;
        }
        // Reset so pos11 can run once in this chain.
        backgroundSecondInterstitialConsumed = false;
        SPUtils spUtils = SPUtils.getInstance(activity);
        AdDebugLog.d("ad_interstitial_chain",
                "showBackgroundInterstitialChain pos10=" + spUtils.getBackgroundFlashShow()
                        + ", pos11=" + spUtils.getBackgroundFlashSecondAdShow());
        // With both positions off, nothing is queued and the chain ends.
        if (!spUtils.getBackgroundFlashShow() && !spUtils.getBackgroundFlashSecondAdShow()) {
            finishBackgroundReturnChain(activity);
            return;
        }
        if (!spUtils.getBackgroundFlashShow()) {
            showBackgroundSecondInterstitial(activity);
            return;
        }
        // Both the close and the failure of pos10 move on to pos11.
        AdChaPingUtils.getInstance().showAD(activity,
                spUtils.getBackgroundFlashAdId(),
                spUtils.getBackgroundFlashAdSpaceType(),
                new AdChaPingUtils.OnAdChaPingListener() {
                    @Override
                    public void onAdClose() {
                        showBackgroundSecondInterstitial(activity);
                    }

                    @Override
                    public void onAdFailed() {
                        AdDebugLog.d("ad_interstitial_chain", "pos10 load failed, try pos11");
                        showBackgroundSecondInterstitial(activity);
                    }
                });
    }

    private static void showHomeSecondInterstitial(Activity activity) {
        if (activity == null || ShieldUtils.getInstance().getShieldCloseAd()) {
            AdDebugLog.d("ad_interstitial_chain",
                    "showHomeSecondInterstitial skip: shield=" + (activity != null && ShieldUtils.getInstance().getShieldCloseAd()));
            return;
        }
        // Stops a second pos2 request in the same chain; a first-install retry clears the flag to
        // pass this check.
        if (homeSecondInterstitialConsumed) {
            AdDebugLog.d("ad_interstitial_chain", "showHomeSecondInterstitial skip: already shown");
            return;
        }
        SPUtils spUtils = SPUtils.getInstance(activity);
        AdDebugLog.d("ad_interstitial_chain",
                "showHomeSecondInterstitial show=" + spUtils.getHomeFlashSecondAdShow()
                        + ", adId=" + spUtils.getHomeFlashSecondAdId());
        // With pos2 turned off, this returns without marking pos2 consumed.
        if (!spUtils.getHomeFlashSecondAdShow()) {
            return;
        }
        homeSecondInterstitialConsumed = true;
        showHomePos2(activity);
    }

    private static void showHomePos2(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SPUtils spUtils = SPUtils.getInstance(activity);
        AdChaPingUtils.getInstance().showAD(activity,
                spUtils.getHomeFlashSecondAdId(),
                spUtils.getHomeFlashSecondAdSpaceType(),
                new AdChaPingUtils.OnAdChaPingListener() {
                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onAdFailed() {
                        handleHomePos2Failed(activity);
                    }
                });
    }

    /**
     * 首次安装：pos2 失败后延迟短重试（最多 1 次）；否则结束首页链。
     */
    private static void handleHomePos2Failed(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (FirstInstallAdSession.isActive(activity)
                && homePos2RetryCount < FirstInstallAdSession.POS2_EXTRA_RETRY) {
            homePos2RetryCount++;
            // Cleared so the delayed call is not rejected by the consumed check.
            homeSecondInterstitialConsumed = false;
            AdDebugLog.d("ad_interstitial_chain",
                    "pos2 first-session retry " + homePos2RetryCount + "/1");
            MAIN_HANDLER.postDelayed(() -> showHomeSecondInterstitial(activity), FirstInstallAdSession.RETRY_DELAY_MS);
            return;
        }
        AdDebugLog.d("ad_interstitial_chain", "pos2 load failed, chain end");
    }

    private static void showBackgroundSecondInterstitial(Activity activity) {
        // The gates are checked again because this runs later, after pos10 has closed or failed.
        if (activity == null || SPUtils.getInstance(activity).getMarketCommented()) {
            finishBackgroundReturnChain(activity);
            return;
        }
        if (ShieldUtils.getInstance().getShieldCloseAd()) {
            finishBackgroundReturnChain(activity);
            return;
        }
        // A repeat call finishes the chain instead of showing pos11 twice.
        if (backgroundSecondInterstitialConsumed) {
            AdDebugLog.d("ad_interstitial_chain", "showBackgroundSecondInterstitial skip: already shown");
            finishBackgroundReturnChain(activity);
            return;
        }
        SPUtils spUtils = SPUtils.getInstance(activity);
        AdDebugLog.d("ad_interstitial_chain",
                "showBackgroundSecondInterstitial show=" + spUtils.getBackgroundFlashSecondAdShow()
                        + ", adId=" + spUtils.getBackgroundFlashSecondAdId());
        if (spUtils.getBackgroundFlashSecondAdShow()) {
            // Marked before queuing, so a second call made while pos11 loads is refused.
            backgroundSecondInterstitialConsumed = true;
            AdChaPingUtils.getInstance().showAD(activity,
                    spUtils.getBackgroundFlashSecondAdId(),
                    spUtils.getBackgroundFlashSecondAdSpaceType(),
                    new AdChaPingUtils.OnAdChaPingListener() {
                        @Override
                        public void onAdClose() {
                            finishBackgroundReturnChain(activity);
                        }

                        @Override
                        public void onAdFailed() {
                            AdDebugLog.d("ad_interstitial_chain", "pos11 load failed, background chain end");
                            finishBackgroundReturnChain(activity);
                        }
                    });
        } else {
            finishBackgroundReturnChain(activity);
        }
    }

    private static void finishBackgroundReturnChain(Activity activity) {
        // Single exit point of the background chain, handing control back to
        // BackgroundAdChainHelper.
        BackgroundAdChainHelper.endBackgroundReturnAdChain(activity);
    }
}
