/*
 * Runs a repeating check on the main thread that shows a pop-up ad dialog over the most recently
 * bound activity, spaced by a configurable interval and capped by a stored show count.
 * bindActivity starts the loop, and each tick runs tryShowDialogIfNeeded and then reschedules
 * itself until stopTimerTask clears taskRunning. The single instance shares the activity
 * reference, the current dialog and the next-show time across all callers. Hosts should bind on
 * becoming active, and pause or unbind when leaving, so that a dialog is never attached to a gone
 * activity.
 */
package com.leon.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.leon.base.ad.FullscreenAdMutex;
import com.leon.base.base.BaseApp;
import com.leon.base.dialog.JiLiPopAdDialog;
import com.leon.base.overlay.OverlayGate;
import com.leon.base.shield.ShieldUtils;

import java.lang.ref.WeakReference;

public class JiLiPopAdUtils {

    /**
     * Bound to the main looper, so every tick, including building and showing the dialog, runs on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so that this long-lived singleton does not keep a finished activity in memory.
     */
    private WeakReference<AppCompatActivity> currentActivityRef;

    private JiLiPopAdDialog currentDialog = null;
    private volatile static JiLiPopAdUtils utils;
    /**
     * elapsedRealtime timestamp; no dialog is shown before it, and it moves forward one interval
     * after each show.
     */
    private long nextShowAtMs;
    private boolean taskRunning;

    public static JiLiPopAdUtils getInstance() {
        if (utils == null) {
            synchronized (JiLiPopAdUtils.class) {
                if (utils == null) {
                    utils = new JiLiPopAdUtils();
                }
            }
        }
        return utils;
    }

    /**
     * Replacing the reference makes the newest activity the host; the loop is started only on the
     * first bind, or on the first bind after stopTimerTask.
     */
    public synchronized void bindActivity(AppCompatActivity activity) {
        currentActivityRef = new WeakReference<>(activity);
        ensureTaskStarted();
    }

    public synchronized void pauseActivityHost(AppCompatActivity activity) {
        // Clears the host only if it is this same activity, so a late pause from an old screen
        // cannot drop a newer bound one.
        if (getCurrentActivity() == activity) {
            currentActivityRef = null;
        }
    }

    public synchronized void unbindActivity(AppCompatActivity activity) {
        pauseActivityHost(activity);
        dismissCurrentDialog();
    }

    /**
     * A second bind while running does nothing, and if ads are not allowed yet, a later bind can
     * retry; the first dialog is due one full interval after start.
     */
    private synchronized void ensureTaskStarted() {
        if (taskRunning) {
            return;
        }
        if (!ShieldUtils.getInstance().canShowAds(BaseApp.app)) {
            return;
        }
        taskRunning = true;
        nextShowAtMs = SystemClock.elapsedRealtime() + getShowIntervalMs();
        mainHandler.post(loopRunnable);
    }

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            tryShowDialogIfNeeded();
            scheduleNextTick();
        }
    };

    private synchronized void scheduleNextTick() {
        if (!taskRunning) {
            return;
        }
        // Sleeps until the due time but at least one second, e.g. 30 s left gives 30000 ms, while
        // an overdue or 0 timestamp gives 1000 ms.
        long waitMs = Math.max(1000L, nextShowAtMs - SystemClock.elapsedRealtime());
        mainHandler.postDelayed(loopRunnable, waitMs);
    }

    private synchronized void tryShowDialogIfNeeded() {
        SPUtils spUtils = SPUtils.getInstance(BaseApp.app);
        if (!ShieldUtils.getInstance().canShowAds(BaseApp.app)) {
            AdDebugLog.d("ji_li_pop_ad_utils", "skip: canShowAds=false");
            return;
        }
        if (!spUtils.hasAnyCoreAdEnabled()) {
            AdDebugLog.d("ji_li_pop_ad_utils", "skip: no core ad enabled");
            return;
        }
        if (!spUtils.getJiLiPopAdShow()) {
            AdDebugLog.d("ji_li_pop_ad_utils", "skip: jiLiPopAdShow=false");
            return;
        }
        int keepShowCount = spUtils.getJiLiPopAdCount();
        int showCount = spUtils.getCurrentJiLiPopAdCount();
        AdDebugLog.d("ji_li_pop_ad_utils", "showLimit=" + keepShowCount + ", currentCount=" + showCount);
        // A limit of 0 or less disables the pop-up, so both cases release the JILI_POP slot in
        // OverlayGate.
        if (keepShowCount <= 0 || showCount >= keepShowCount) {
            AdDebugLog.d("ji_li_pop_ad_utils", "skip: daily limit reached");
            OverlayGate.abandonType(OverlayGate.Type.JILI_POP);
            return;
        }
        if (SystemClock.elapsedRealtime() < nextShowAtMs) {
            return;
        }
        AppCompatActivity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AdDebugLog.d("ji_li_pop_ad_utils", "skip: no active host activity");
            return;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }

        // Gives way to any fullscreen ad so that two overlays never stack.
        if (FullscreenAdMutex.isBlocking() || (BaseApp.app != null && BaseApp.app.isAppLooperAdActivityActive())) {
            AdDebugLog.d("ji_li_pop_ad_utils", "skip: fullscreen ad active");
            return;
        }

        // Count stored once the dialog is actually shown
        int nextCount = showCount + 1;
        // The gate decides whether the dialog may appear, so the host and the open dialog are
        // checked again inside the callback; if there is no usable host, the slot is released at
        // once.
        OverlayGate.tryShow(OverlayGate.Type.JILI_POP, () -> {
            if (currentDialog != null && currentDialog.isShowing()) {
                return;
            }
            AppCompatActivity hostActivity = getCurrentActivity();
            if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                Log.d("ji_li_pop_ad_utils", "JiLiPopAdDialog show");
                currentDialog = new JiLiPopAdDialog(hostActivity, hostActivity);
                // Clearing the field on dismiss lets the next tick show a new dialog.
                currentDialog.setOnDismissListener(dialog -> {
                    currentDialog = null;
                    OverlayGate.onDismiss(OverlayGate.Type.JILI_POP);
                });
                currentDialog.show();
                // The count and the next due time are only updated after show, so skipped ticks
                // use up neither.
                spUtils.setCurrentJiLiPopAdCount(nextCount);
                nextShowAtMs = SystemClock.elapsedRealtime() + getShowIntervalMs();
                return;
            }
            OverlayGate.onDismiss(OverlayGate.Type.JILI_POP);
        });
    }

    private long getShowIntervalMs() {
        SPUtils spUtils = SPUtils.getInstance(BaseApp.app);
        // Stored seconds below 1 are raised to 1, e.g. 0 gives 1000 ms and 45 gives 45000 ms.
        int seconds = Math.max(1, spUtils.getJiLiPopAdShowTime());
        return seconds * 1000L;
    }

    private AppCompatActivity getCurrentActivity() {
        return currentActivityRef == null ? null : currentActivityRef.get();
    }

    public synchronized boolean isDialogShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

    /**
     * Fully resets the loop; a later bindActivity starts it again with a fresh interval.
     */
    public synchronized void stopTimerTask() {
        taskRunning = false;
        nextShowAtMs = 0L;
        mainHandler.removeCallbacks(loopRunnable);
        currentActivityRef = null;
        dismissCurrentDialog();
    }

    /**
     * The gate is told of the dismissal only when a dialog was really visible.
     */
    private void dismissCurrentDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            OverlayGate.onDismiss(OverlayGate.Type.JILI_POP);
        }
        currentDialog = null;
    }
}
