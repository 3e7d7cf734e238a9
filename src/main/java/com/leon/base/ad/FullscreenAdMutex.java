/*
 * Counts fullscreen ads on screen in static state. onFullscreenAdShow raises blockingCount and
 * onFullscreenAdDismiss lowers it. When the count returns to zero, notifySlotAvailable wakes
 * AdChaPingUtils, AdAppLooperUtils pending shows and the OverlayGate queue. isBlocking first runs
 * recoverLeakedBlocking, which resets a count left above zero for 90 seconds after the latest
 * show, unless a known fullscreen activity is still active. Each show must be paired with one
 * dismiss. The appLooperPending flag is only stored and read here and never affects the count.
 */
package com.leon.base.ad;

import android.os.SystemClock;

import com.leon.base.base.BaseApp;
import com.leon.base.overlay.OverlayGate;
import com.leon.base.utils.AdDebugLog;

/**
 * 全屏广告互斥：有全屏广告展示时阻塞其余全屏展示，关闭后通知等待方。
 */
public final class FullscreenAdMutex {

    private static final String TAG = "fullscreen_ad_mutex";
    /** 展示卡住时兜底恢复，避免永久阻塞后台任务 */
    private static final long RECOVER_IDLE_MS = 90_000L;

    /**
     * Shows not yet matched by a dismiss; dismiss never leaves it below zero.
     */
    private static int blockingCount;

    private static boolean appLooperPending;

    /**
     * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
     * idle time stays monotonic.
     */
    private static long lastFullscreenShowAtMs;

    private FullscreenAdMutex() {
    }

    public static boolean isBlocking() {
        // Recovery runs before the check so that a stuck count cannot block callers indefinitely.
        recoverLeakedBlocking();
        return blockingCount > 0;
    }

    public static void setAppLooperPending(boolean pending) {
        appLooperPending = pending;
        AdDebugLog.d(TAG, "appLooperPending=" + pending + ", blockingCount=" + blockingCount);
    }

    public static void onFullscreenAdShow(String source) {
        blockingCount++;
        lastFullscreenShowAtMs = SystemClock.elapsedRealtime();
        AdDebugLog.d(TAG, "show source=" + source + ", blockingCount=" + blockingCount);
    }

    public static void onFullscreenAdDismiss(String source) {
        // Skipping an unmatched dismiss also avoids firing notifySlotAvailable while nothing was
        // showing.
        if (blockingCount <= 0) {
            AdDebugLog.d(TAG, "dismiss skip (not shown) source=" + source + ", blockingCount=" + blockingCount);
            return;
        }
        blockingCount--;
        if (blockingCount < 0) {
            blockingCount = 0;
        }
        AdDebugLog.d(TAG, "dismiss source=" + source + ", blockingCount=" + blockingCount);
        // Only the last dismiss notifies: with two overlapping shows, the first dismiss leaves 1
        // and wakes nobody.
        if (blockingCount == 0) {
            notifySlotAvailable();
        }
    }

    public static void recoverLeakedBlocking() {
        if (blockingCount <= 0) {
            return;
        }
        // Example: a show at 10,000 ms checked at 95,000 ms gives idle 85,000, below the limit, so
        // nothing changes; checked at 100,000 ms, idle is 90,000 and recovery continues.
        long idle = SystemClock.elapsedRealtime() - lastFullscreenShowAtMs;
        if (idle < RECOVER_IDLE_MS) {
            return;
        }
        // An active shell activity means the ad may really still be up, so the count is kept even
        // past the timeout.
        if (hasKnownFullscreenShellActive()) {
            return;
        }
        AdDebugLog.d(TAG, "recover leaked blockingCount=" + blockingCount + ", idleMs=" + idle);
        // Resets to zero however many shows were outstanding.
        blockingCount = 0;
        notifySlotAvailable();
    }

    private static boolean hasKnownFullscreenShellActive() {
        // Without the application instance no activity can be checked, so recovery is allowed to
        // proceed.
        if (BaseApp.app == null) {
            return false;
        }
        return BaseApp.app.isAppLooperAdActivityActive()
            || BaseApp.app.isMarketCommentActivityActive()
            || BaseApp.app.isMediationForegroundActivityActive()
            || BaseApp.app.isMediationForegroundSecondActivityActive();
    }

    private static void notifySlotAvailable() {
        AdChaPingUtils.getInstance().onFullscreenSlotAvailable();
        AdAppLooperUtils.tryShowPending();
        OverlayGate.drainQueue();
    }

    /**
     * Package-private so only this package can clear the flag; unlike setAppLooperPending, it does
     * not log.
     */
    static void clearAppLooperPending() {
        appLooperPending = false;
    }

    public static int getBlockingCount() {
        return blockingCount;
    }

    public static boolean isAppLooperPending() {
        return appLooperPending;
    }
}
