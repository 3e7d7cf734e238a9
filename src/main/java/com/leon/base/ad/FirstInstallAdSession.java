/*
 * Reports whether the first-install ad session preference is set. While it is, splashMaxRetry
 * replaces the caller's normal limit with SPLASH_MAX_RETRY. A null context counts as inactive, so
 * the normal limit applies.
 */
package com.leon.base.ad;

import android.content.Context;

import com.leon.base.utils.SPUtils;

public final class FirstInstallAdSession {

    public static final int SPLASH_MAX_RETRY = 4;
    public static final int POS2_EXTRA_RETRY = 1;
    public static final int POS12_EXTRA_RETRY = 2;
    public static final int RETRY_DELAY_MS = 800;

    private FirstInstallAdSession() {
    }

    public static boolean isActive(Context context) {
        return context != null && SPUtils.getInstance(context).isFirstInstallAdSession();
    }

    public static int splashMaxRetry(Context context, int normalMax) {
        if (isActive(context)) {
            return SPLASH_MAX_RETRY;
        }
        return normalMax;
    }
}
