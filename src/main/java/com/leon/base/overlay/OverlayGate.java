/*
 * Lets only one of two overlays, JILI_POP or MARKET_COMMENT, be marked as showing at a time; a
 * request that cannot show now is queued, with at most one entry per type, and run later in FIFO
 * order. The shared state, showingType and QUEUE, is guarded by LOCK. Every entry point that
 * changes it reposts itself to the main looper when called from another thread, so show actions
 * always run on the main thread. Callers report a close through onDismiss or abandonType, which
 * drain the next entry and, once nothing is showing or queued, pass control to
 * AdAppLooperUtils.tryShowPending. Before most decisions a stale showing mark is cleared by
 * checking the real dialog and activity state.
 */
package com.leon.base.overlay;

import android.os.Handler;
import android.os.Looper;

import com.leon.base.ad.AdAppLooperUtils;
import com.leon.base.ad.FullscreenAdMutex;
import com.leon.base.base.BaseApp;
import com.leon.base.utils.AdDebugLog;
import com.leon.base.utils.JiLiPopAdUtils;
import com.leon.base.utils.SPUtils;

import java.util.ArrayDeque;

/**
 * 首要弹窗串行门控：MARKET_COMMENT 与 JILI_POP 互斥，同一时刻只弹一个；另一个入队等待。
 * 互斥语义为「二选一」，不是一方绝对压制另一方。
 */
public final class OverlayGate {

    private static final String TAG = "overlay_gate";

    public enum Type {
        JILI_POP,
        MARKET_COMMENT
    }

    /**
     * Guards showingType and QUEUE; Java monitors are reentrant, so a show action that calls back
     * into this class on the main thread does not deadlock.
     */
    private static final Object LOCK = new Object();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Type currently marked as on screen, or null; it can outlive the real overlay, which is why
     * recoverStaleLocked rechecks it.
     */
    private static Type showingType;
    /**
     * FIFO of waiting requests, holding at most one per type because enqueue skips a type that is
     * already queued.
     */
    private static final ArrayDeque<Pending> QUEUE = new ArrayDeque<>();

    private OverlayGate() {
    }

    /**
     * 请求展示；若无冲突则立即执行 {@code showAction}，否则入队。
     *
     * @return true 表示已立即展示；false 表示未立即展示
     */
    public static boolean tryShow(Type type, Runnable showAction) {
        // Only on the main thread is the result known at once; from any other thread the request
        // is posted and false is returned even if it then shows immediately.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return tryShowOnMain(type, showAction);
        }
        MAIN_HANDLER.post(() -> tryShowOnMain(type, showAction));
        return false;
    }

    private static boolean tryShowOnMain(Type type, Runnable showAction) {
        synchronized (LOCK) {
            recoverStaleLocked();
            if (!canShowLocked()) {
                // A repeat request for a type already queued is dropped along with its action;
                // e.g. while JILI_POP shows, two MARKET_COMMENT requests leave only the first
                // action queued.
                if (!containsType(type)) {
                    QUEUE.offer(new Pending(type, showAction));
                    AdDebugLog.d(TAG, "enqueue type=" + type + ", blockedBy="
                            + blockReasonLocked() + ", queueSize=" + QUEUE.size());
                }
                return false;
            }
            // Set before the action runs so that checks made from inside the action already see
            // this overlay as showing.
            showingType = type;
            AdDebugLog.d(TAG, "show type=" + type + ", queueSize=" + QUEUE.size());
            showAction.run();
            // If the action did not leave the dialog or activity active, the mark is cleared here
            // instead of blocking later requests.
            recoverStaleLocked();
            return true;
        }
    }

    /**
     * 弹窗关闭：清除显示态并尝试弹下一条队列。
     */
    public static void onDismiss(Type type) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(() -> onDismiss(type));
            return;
        }
        synchronized (LOCK) {
            // Clears the mark only when this type is the one showing, so a late dismiss of the
            // other type cannot free the slot; the queue is drained either way.
            if (showingType == type) {
                showingType = null;
            }
            AdDebugLog.d(TAG, "dismiss type=" + type + ", queueSize=" + QUEUE.size());
            drainLocked();
            notifyGlobalLooperIfIdleLocked();
        }
    }

    /**
     * 驱动队列：尝试弹出下一条。
     */
    public static void drainQueue() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(OverlayGate::drainQueue);
            return;
        }
        synchronized (LOCK) {
            recoverStaleLocked();
            drainLocked();
            notifyGlobalLooperIfIdleLocked();
        }
    }

    public static void reset() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(OverlayGate::reset);
            return;
        }
        synchronized (LOCK) {
            showingType = null;
            QUEUE.clear();
            AdDebugLog.d(TAG, "reset");
        }
    }

    public static void abandonType(Type type) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(() -> abandonType(type));
            return;
        }
        synchronized (LOCK) {
            // Removes any queued request of this type as well as its showing mark, whereas
            // onDismiss leaves queued entries in place.
            QUEUE.removeIf(p -> p.type == type);
            if (showingType == type) {
                showingType = null;
            }
            AdDebugLog.d(TAG, "abandon type=" + type + ", queueSize=" + QUEUE.size());
            drainLocked();
            notifyGlobalLooperIfIdleLocked();
        }
    }

    /**
     * Query methods lock but do not hop to the main thread, so they can be called from any thread
     * and still clear stale state first.
     */
    public static boolean isShowing() {
        synchronized (LOCK) {
            recoverStaleLocked();
            return showingType != null;
        }
    }

    public static boolean hasQueued() {
        synchronized (LOCK) {
            recoverStaleLocked();
            return !QUEUE.isEmpty();
        }
    }

    /** 全局广告是否应让路（弹窗在展示或队列非空）。 */
    public static boolean isBlockingGlobalAd() {
        synchronized (LOCK) {
            recoverStaleLocked();
            return showingType != null || !QUEUE.isEmpty();
        }
    }

    private static void drainLocked() {
        recoverStaleLocked();
        // Shows at most one queued entry per call; the rest wait for the next dismiss, abandon or
        // drainQueue.
        if (QUEUE.isEmpty() || !canShowLocked()) {
            return;
        }
        Pending next = QUEUE.poll();
        if (next == null) {
            return;
        }
        showingType = next.type;
        AdDebugLog.d(TAG, "drain show type=" + next.type + ", queueSize=" + QUEUE.size());
        // Runs while LOCK is held, just like the direct path in tryShowOnMain.
        next.action.run();
        recoverStaleLocked();
    }

    /**
     * Hands off to the global ad looper only when this gate is fully idle and neither a fullscreen
     * ad nor the app looper activity is active; otherwise the pending ad waits for a later call.
     */
    private static void notifyGlobalLooperIfIdleLocked() {
        if (showingType != null || !QUEUE.isEmpty()) {
            return;
        }
        if (FullscreenAdMutex.isBlocking() || isAppLooperShellActive()) {
            return;
        }
        AdAppLooperUtils.tryShowPending();
    }

    /**
     * showingType 可能残留，清理后再判断入队与 drain。
     */
    private static void recoverStaleLocked() {
        // A MARKET_COMMENT mark is stale only when the activity is inactive and the stored showing
        // flag is false; either one alone keeps it.
        if (showingType == Type.MARKET_COMMENT) {
            boolean activityActive = BaseApp.app != null
                    && BaseApp.app.isMarketCommentActivityActive();
            boolean showingFlag = BaseApp.app != null
                    && SPUtils.getInstance(BaseApp.app).getMarketCommentShowing();
            if (!activityActive && !showingFlag) {
                AdDebugLog.d(TAG, "recover stale MARKET_COMMENT showing");
                showingType = null;
            }
        } else if (showingType == Type.JILI_POP) {
            // A JILI_POP mark is stale as soon as its dialog reports it is not showing.
            if (!JiLiPopAdUtils.getInstance().isDialogShowing()) {
                AdDebugLog.d(TAG, "recover stale JILI_POP showing");
                showingType = null;
            }
        }
    }

    /**
     * The stored market comment flag is checked even when showingType is null, so a market comment
     * opened outside the gate still blocks both overlays.
     */
    private static boolean canShowLocked() {
        recoverStaleLocked();
        return showingType == null
                && !FullscreenAdMutex.isBlocking()
                && !isAppLooperShellActive()
                && !SPUtils.getInstance(BaseApp.app).getMarketCommentShowing();
    }

    private static boolean isAppLooperShellActive() {
        return BaseApp.app != null && BaseApp.app.isAppLooperAdActivityActive();
    }

    private static boolean containsType(Type type) {
        for (Pending p : QUEUE) {
            if (p.type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests the same conditions in the same order as canShowLocked, only to name the first one
     * that holds in the log, or "unknown" if none does.
     */
    private static String blockReasonLocked() {
        if (showingType != null) {
            return "overlay:" + showingType;
        }
        if (FullscreenAdMutex.isBlocking()) {
            return "fullscreen_ad";
        }
        if (isAppLooperShellActive()) {
            return "app_looper_activity";
        }
        if (SPUtils.getInstance(BaseApp.app).getMarketCommentShowing()) {
            return "market_comment_activity";
        }
        return "unknown";
    }

    /**
     * One queued request: its type drives dedup and abandonType, and its action runs when drained.
     */
    private static final class Pending {
        final Type type;
        final Runnable action;

        Pending(Type type, Runnable action) {
            this.type = type;
            this.action = action;
        }
    }
}
