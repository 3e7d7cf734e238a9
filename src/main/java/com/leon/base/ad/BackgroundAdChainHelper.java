/*
 * Coordinates the ads shown when the app returns from the background, using a static flag and
 * switches stored in SPUtils. beginBackgroundReturnAdChain sets the flag and pauses the looper ad.
 * startForegroundReturnSplashChain opens the first enabled splash activity on the main thread, or
 * goes straight to the interstitial step. After the splash, continueToInterstitial or
 * onSplashChainSkipped posts an EventBus event if an interstitial switch is on. Otherwise they end
 * the chain, which resumes the looper ad and calls AdAppLooperUtils.tryShowPending.
 */
package com.leon.base.ad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.leon.base.activity.MediationForegroundActivity;
import com.leon.base.activity.MediationForegroundSecondActivity;
import com.leon.base.event.MediationForegroundAdUnShowEvent;
import com.leon.base.event.MediationForegroundCloseEvent;
import com.leon.base.utils.AdDebugLog;
import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public final class BackgroundAdChainHelper {

    /**
     * True from beginBackgroundReturnAdChain until endBackgroundReturnAdChain; it is a plain
     * static field shared by all callers.
     */
    private static boolean backgroundReturnChainActive;

    private BackgroundAdChainHelper() {
    }

    public static void beginBackgroundReturnAdChain(Context context) {
        backgroundReturnChainActive = true;
        if (context != null) {
            SPUtils.getInstance(context).setShowAppLooperAd(false);
        }
        AdDebugLog.d("background_ad_chain", "begin background return chain, pause app looper ad");
    }

    public static void endBackgroundReturnAdChain(Context context) {
        // Returning early means a second end call neither rewrites the preference nor calls
        // tryShowPending again.
        if (!backgroundReturnChainActive) {
            return;
        }
        backgroundReturnChainActive = false;
        if (context != null) {
            SPUtils.getInstance(context).setShowAppLooperAd(true);
        }
        // The pending looper ad is tried only after the flag is cleared and the preference is
        // re-enabled.
        AdAppLooperUtils.tryShowPending();
        AdDebugLog.d("background_ad_chain", "end background return chain, resume app looper ad");
    }

    /** pos10 或 pos11 是否开启（后台返回场景仅这两个全屏位）。 */
    public static boolean hasBackgroundInterstitial(Context context) {
        SPUtils spUtils = SPUtils.getInstance(context);
        return spUtils.getBackgroundFlashShow() || spUtils.getBackgroundFlashSecondAdShow();
    }

    /** pos3 或 pos19 是否开启（后台返回时只链式开屏）。 */
    public static boolean hasAnyBackgroundSplash(Context context) {
        SPUtils spUtils = SPUtils.getInstance(context);
        return spUtils.getBackgroundAdShow() || spUtils.getBackgroundSecondAdShow();
    }

    /** 开屏位结束，有 10/11 开则进插屏链，无则结束链从轮循可播。 */
    public static void continueToInterstitial(Context context) {
        if (hasBackgroundInterstitial(context)) {
            AdDebugLog.d("background_ad_chain", "splash finished, continue to interstitial chain");
            // The close event marks a splash that actually ran; onSplashChainSkipped posts the
            // un-show event instead.
            EventBus.getDefault().post(new MediationForegroundCloseEvent());
        } else {
            AdDebugLog.d("background_ad_chain", "splash finished, no interstitial configured");
            endBackgroundReturnAdChain(context);
        }
    }

    /** 开屏位未播出，直接进入插屏链或结束当前场景的广告链。 */
    public static void onSplashChainSkipped(Context context) {
        if (hasBackgroundInterstitial(context)) {
            AdDebugLog.d("background_ad_chain", "splash skipped, try interstitial chain");
            EventBus.getDefault().post(new MediationForegroundAdUnShowEvent());
        } else {
            AdDebugLog.d("background_ad_chain", "splash skipped, no interstitial configured");
            endBackgroundReturnAdChain(context);
        }
    }

    public static void startForegroundReturnSplashChain(Application application) {
        final SPUtils spUtils = SPUtils.getInstance(application);
        AdDebugLog.d(
                "background_ad_chain",
                "start splash chain pos3="
                        + spUtils.getBackgroundAdShow()
                        + ", pos19="
                        + spUtils.getBackgroundSecondAdShow()
                        + ", pos10="
                        + spUtils.getBackgroundFlashShow()
                        + ", pos11="
                        + spUtils.getBackgroundFlashSecondAdShow());
        Handler handler = new Handler(Looper.getMainLooper());
        // The switches are read again when the posted task runs. Example: pos3 off and pos19 on
        // opens MediationForegroundSecondActivity; with both off, onSplashChainSkipped decides
        // between the interstitial event and ending the chain.
        handler.post(() -> {
            if (spUtils.getBackgroundAdShow()) {
                AdDebugLog.d("background_ad_chain", "open MediationForegroundActivity (pos3)");
                Intent intent = new Intent(application, MediationForegroundActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            } else if (spUtils.getBackgroundSecondAdShow()) {
                AdDebugLog.d("background_ad_chain", "pos3 off, open MediationForegroundSecondActivity (pos19)");
                Intent intent = new Intent(application, MediationForegroundSecondActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            } else {
                onSplashChainSkipped(application);
            }
        });
    }

    public static boolean isBackgroundReturnChainActive() {
        return backgroundReturnChainActive;
    }
}
