/*
 * Runs a repeating app-wide interstitial. A timer ticks once per second and counts down the
 * configured interval. At zero, if no ad shell is open, it posts to a main-thread handler. The
 * handler runs preference, shield, SDK and mutex checks before launching the shell activity. The
 * stored close flag is the shared state: it is true while no shell is open and is set to false
 * right after launch. If another fullscreen ad or an overlay is blocking, the request is queued,
 * and tryShowPending can replay it later.
 */
package com.leon.base.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.leon.base.activity.AppLooperAdActivity;
import com.leon.base.base.BaseApp;
import com.leon.base.overlay.OverlayGate;
import com.leon.base.shield.ShieldUtils;
import com.leon.base.utils.AdDebugLog;
import com.leon.base.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class AdAppLooperUtils {
    private static final String TAG = "app_looper_ad";
    /**
     * Replaced by every getInstance call, so the timer task and showAd use the last caller's
     * context.
     */
    private static Context context;
    private static AdAppLooperUtils utils;
    private static MyHandler myHandler;
    private static int looperTime; //秒
    private Timer timer;
    private TimerTask task;
    private boolean isTaskRuning;
    private int count = 0;

    /**
     * Each call refreshes the context and interval even when the instance already exists; the
     * handler is created only once and bound to the first instance.
     */
    public static AdAppLooperUtils getInstance(Context mContext) {
        context = mContext;
        looperTime = SPUtils.getInstance(context).getAppLooperAdTime();
        if (utils == null) {
            synchronized (AdAppLooperUtils.class) {
                utils = new AdAppLooperUtils();
            }
        }
        if (myHandler == null) {
            myHandler = new MyHandler(utils);
        }
        return utils;
    }

    /**
     * Treats a shell as open when the close flag is false (set right after a launch) or when the
     * app reports the shell activity as active.
     */
    private static boolean isAppLooperInFlight(Context ctx) {
        if (!SPUtils.getInstance(ctx).getAppLooperAdClose()) {
            return true;
        }
        return BaseApp.app != null && BaseApp.app.isAppLooperAdActivityActive();
    }

    public void appLooperAd() {
        SPUtils.getInstance(context).setAppLooperAdClose(true);
        // Intervals below one second are raised to one, so the countdown always spans at least one
        // tick.
        looperTime = Math.max(1, SPUtils.getInstance(context).getAppLooperAdTime());
        AdDebugLog.d(TAG, "appLooperAdShow=" + SPUtils.getInstance(context).getAppLooperAdShow()
                + ", interval=" + looperTime + "s");
        if (!SPUtils.getInstance(context).getAppLooperAdShow()) {
            return;
        }

        if (isTaskRuning == false) {
            if (timer == null) timer = new Timer();
            if (task == null) {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        // 「插屏间隔」修改后下一轮生效（秒）
                        if (SPUtils.getInstance(context).getAppLooperAdClose() && count == 0 && !isAppLooperInFlight(context)) {
                            looperTime = Math.max(1, SPUtils.getInstance(context).getAppLooperAdTime());
                            count = looperTime;
                        }
                        if (count > 0) {
                            count--;
                            count = Math.max(count, 0);
                        }

                        Log.e("app_looper_count", "count--> " + count);
                        // The timer thread only posts message 1, so showAd runs on the main
                        // looper.
                        if (count == 0 && !isAppLooperInFlight(context)) {
                            Message message = myHandler.obtainMessage(1);
                            message.sendToTarget();
                        }
                    }
                };

            }
            timer.schedule(task, 0L, 1000L); // 延迟0ms，循环1000ms执行一次 task.
            isTaskRuning = true;
        }

    }

    /** 补投一次排队中的全局插屏 */
    public static void tryShowPending() {
        // Acts only after getInstance has created the instance and an earlier showAd left the
        // pending flag set.
        if (utils != null && FullscreenAdMutex.isAppLooperPending()) {
            utils.showAd();
        }
    }

    private void showAd() {
        FullscreenAdMutex.recoverLeakedBlocking();
        SPUtils instance = SPUtils.getInstance(context);
        // The in-flight, close-flag and showAppLooperAd checks keep the pending request. The
        // show-switch, market, shield and SDK checks clear it, because the ad is switched off.
        if (isAppLooperInFlight(context)) {
            AdDebugLog.d(TAG, "skip: app looper shell in flight");
            return;
        }
        if (!instance.getAppLooperAdClose()) {
            AdDebugLog.d(TAG, "skip: appLooperAdClose=false");
            return;
        }
        if (!instance.getAppLooperAdShow()) {
            AdDebugLog.d(TAG, "skip: appLooperAdShow=false");
            FullscreenAdMutex.clearAppLooperPending();
            return;
        }

        if (!instance.getShowAppLooperAd()) {
            AdDebugLog.d(TAG, "skip: showAppLooperAd=false (background chain or in background)");
            return;
        }
        if (instance.getMarketCommented()) {
            AdDebugLog.d(TAG, "skip: marketCommented=true (免广告期/好评去广告生效)");
            FullscreenAdMutex.clearAppLooperPending();
            return;
        }

        if (ShieldUtils.getInstance().getShieldCloseAd()) {
            AdDebugLog.d(TAG, "skip: shieldCloseAd=true");
            FullscreenAdMutex.clearAppLooperPending();
            return;
        }
        if (!instance.getAdSDKInit()) {
            AdDebugLog.d(TAG, "skip: adSDKInit=false");
            FullscreenAdMutex.clearAppLooperPending();
            return;
        }

        // When something else holds the screen, the request is queued rather than shown.
        if (FullscreenAdMutex.isBlocking() || AdChaPingUtils.hasInterstitialPending()
                || OverlayGate.isBlockingGlobalAd()) {
            FullscreenAdMutex.setAppLooperPending(true);
            AdDebugLog.d(TAG, "全局定时插屏排队等待，blockingCount="
                    + FullscreenAdMutex.getBlockingCount()
                    + ", interstitialPending=" + AdChaPingUtils.hasInterstitialPending()
                    + ", overlayShowing=" + OverlayGate.isShowing()
                    + ", overlayQueued=" + OverlayGate.hasQueued());
            return;
        }
        FullscreenAdMutex.clearAppLooperPending();
        AdDebugLog.d(TAG, "全局定时插屏展示");
        Intent intent = new Intent(context, AppLooperAdActivity.class);
        // NEW_TASK lets the activity start from a context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        // Marks the shell as open: the countdown stays at zero and nothing new fires until the
        // flag is true again.
        instance.setAppLooperAdClose(false);

    }

    /**
     * Holds the instance weakly, and what == 1 is the only message it handles.
     */
    private static class MyHandler extends Handler {
        WeakReference<AdAppLooperUtils> weakReference;

        public MyHandler(AdAppLooperUtils utils) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(utils);
        }

        @Override
        public void handleMessage(Message msg) {
            AdAppLooperUtils utils = weakReference.get();
            if (utils == null) return;

            if (msg.what == 1) {
                utils.showAd();
            }
        }
    }
}
