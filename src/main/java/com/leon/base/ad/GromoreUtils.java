/*
 * Starts the ad SDK and, in the main process only, watches foreground and background transitions
 * to choose a return-to-foreground ad chain. Going to background stops the ShieldUtils detections,
 * ends any background-return chain, disables app-looper ads and records the time. Coming back
 * restarts detection, checks whether the configured interval has passed and picks a
 * BackgroundAdChainHelper path from stored flags. isBackground and appBackTime carry state from
 * the background callback to the next foreground callback. A foreground event with no background
 * event before it never starts a chain.
 */
package com.leon.base.ad;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.leon.base.shield.ShieldUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.utils.Utils;

import java.util.Date;

public class GromoreUtils {

    private static GromoreUtils utils;
    private boolean isBackground;
    private long appBackTime;

    /**
     * Lazily creates the shared instance on the first call and returns it on later calls.
     */
    public static GromoreUtils getInstance() {
        if (utils == null) {
            synchronized (GromoreUtils.class) {
                utils = new GromoreUtils();
            }
        }
        return utils;
    }

    /**
     * 初始化广告
     *
     * @param app     Application
     * @param appName 应用名
     */
    public void initGromore(final Application app, String appName) {
        // SDK init runs before the listener is registered; TTAdManagerHolder.init posts a
        // GromoreInitEvent on every call.
        TTAdManagerHolder.init(app, appName);
        initAppStatusListener(app);
    }

    /**
     * 监听前后台
     *
     * @param app Application
     */
    public void initAppStatusListener(Application app) {
        //防止子进程初始化
        String processName = Utils.getInstance().getProcessName(app, android.os.Process.myPid());
        // Any other process returns here without registering, so it gets no foreground callbacks
        // or ad chains.
        if (!TextUtils.equals(processName, app.getPackageName())) {
            return;
        }
        ForegroundCallbacks.init(app).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                ShieldUtils.getInstance().startDetection(app);
                ShieldUtils.getInstance().screenShotDetect(app);
                //是否已超过后台开屏广告间隔
                boolean isTime;
                // getBackgroundAdTime is multiplied by 1000 to compare with milliseconds. Example:
                // a setting of 30 and a return 45,000 ms after appBackTime gives 45,000 > 30,000,
                // so isTime is true. appBackTime starts at 0, so before any background event the
                // whole epoch time counts as elapsed.
                if ((new Date()).getTime() - appBackTime > SPUtils.getInstance(app).getBackgroundAdTime() * 1000) {
                    isTime = true;
                } else {
                    isTime = false;
                }
                Log.d("foreground_ad", "后台开屏广告间隔时间 " + SPUtils.getInstance(app).getBackgroundAdTime());
                Log.e("foreground_ad", "!SPUtils.getInstance(app).getPayBackground() " + !SPUtils.getInstance(app).getPayBackground());
                Log.e("foreground_ad", "SPUtils.getInstance(app).getSplashFinish() " + SPUtils.getInstance(app).getSplashFinish());
                Log.e("foreground_ad", "!SPUtils.getInstance(app).getPermissionToBack() " + !SPUtils.getInstance(app).getPermissionToBack());
                Log.e("foreground_ad", "SPUtils.getInstance(app).getBackgroundAdShow() " + SPUtils.getInstance(app).getBackgroundAdShow());
                Log.e("foreground_ad", "isBackground " + isBackground);
                Log.e("foreground_ad", "isTime " + isTime);
                // Every ad branch below needs baseShow: getPayBackground, getShieldCloseAd,
                // getPermissionToBack and getMarketCommented all false, getSplashFinish true, and
                // a preceding background event.
                boolean baseShow = !SPUtils.getInstance(app).getPayBackground()
                        && !ShieldUtils.getInstance().getShieldCloseAd()
                        && SPUtils.getInstance(app).getSplashFinish()
                        && !SPUtils.getInstance(app).getPermissionToBack()
                        && !SPUtils.getInstance(app).getMarketCommented()
                        && isBackground;
                // The first branch needs the background-ad flag on and the interval elapsed.
                boolean isShowAd = baseShow && SPUtils.getInstance(app).getBackgroundAdShow() && isTime;
                Log.d("foreground_ad", "isShowAd " + isShowAd);
                if (isShowAd) {
                    Log.d("foreground_ad", "app退至后台展示广告");
                    BackgroundAdChainHelper.beginBackgroundReturnAdChain(app);
                    BackgroundAdChainHelper.startForegroundReturnSplashChain(app);
                } else if (baseShow && isTime && !SPUtils.getInstance(app).getBackgroundAdShow()
                        && SPUtils.getInstance(app).getBackgroundSecondAdShow()) {
                    // Second branch: the primary flag is off but the second-level flag is on, and
                    // it starts the same splash chain as the first branch.
                    Log.d("foreground_ad", "pos3 关闭，单独展示后台二级开屏");
                    BackgroundAdChainHelper.beginBackgroundReturnAdChain(app);
                    BackgroundAdChainHelper.startForegroundReturnSplashChain(app);
                } else if (baseShow && isTime && !BackgroundAdChainHelper.hasAnyBackgroundSplash(app)
                        && BackgroundAdChainHelper.hasBackgroundInterstitial(app)) {
                    // Third branch: no background splash of either kind is configured, so the
                    // splash stage is reported as skipped instead of started.
                    Log.d("foreground_ad", "无后台开屏配置，直接展示后台插屏链");
                    BackgroundAdChainHelper.beginBackgroundReturnAdChain(app);
                    BackgroundAdChainHelper.onSplashChainSkipped(app);
                } else if (baseShow && BackgroundAdChainHelper.hasBackgroundInterstitial(app)) {
                    BackgroundAdChainHelper.beginBackgroundReturnAdChain(app);
                    BackgroundAdChainHelper.onSplashChainSkipped(app);
                } else {
                    // When no chain starts, app-looper ads are turned back on and any pending one
                    // is tried; the chain branches leave the flag false as set on background.
                    SPUtils.getInstance(app).setShowAppLooperAd(true);
                    AdAppLooperUtils.tryShowPending();
                }
                // Cleared after every foreground event, so a repeated foreground callback cannot
                // start another chain.
                isBackground = false;
            }

            @Override
            public void onBecameBackground() {
                ShieldUtils.getInstance().stopScreenShotDetect();
                ShieldUtils.getInstance().stopDetection();
                // Ends any running chain before leaving, and keeps app-looper ads off until the
                // next foreground decision.
                BackgroundAdChainHelper.endBackgroundReturnAdChain(app);
                SPUtils.getInstance(app).setShowAppLooperAd(false);
                isBackground = true;
                // Wall-clock milliseconds compared with new Date() on return, so a clock change
                // while in background shifts the measured interval.
                appBackTime = (new Date()).getTime();
            }
        });
    }

}
