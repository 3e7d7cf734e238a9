/*
 * Wraps logcat behind a stored on/off switch read on each call, with a fixed tag or one given by
 * the caller.
 */
package com.leon.base.utils;

import android.util.Log;

import com.leon.base.base.BaseApp;

public class LogUtils {
    private static LogUtils utils;
    private final String TAG = "leon_log";

    public static LogUtils getInstance() {
        if (utils == null) {
            synchronized (LogUtils.class) {
                utils = new LogUtils();
            }
        }
        return utils;
    }

    /**
     * The untagged forms only reach logcat, and only when the switch is on.
     */
    public void d(String msg) {
        SPUtils spUtils = SPUtils.getInstance(BaseApp.app);
        if (spUtils.getLogShow()) {
            Log.d(TAG, msg);
        }
    }

    public void d(String tag, String msg) {
        SPUtils spUtils = SPUtils.getInstance(BaseApp.app);
        if (spUtils.getLogShow()) {
            Log.d(tag, msg);
        }
        // Written to the debug file on every call, whether or not the logcat switch is on.
        AdDebugFileLogger.log(tag, "D", msg);
    }

    public void e(String msg) {
        SPUtils spUtils = SPUtils.getInstance(BaseApp.app);
        if (spUtils.getLogShow()) {
            Log.e(TAG, msg);
        }
    }

    public void e(String tag, String msg) {
        SPUtils spUtils = SPUtils.getInstance(BaseApp.app);
        if (spUtils.getLogShow()) {
            Log.e(tag, msg);
        }
        AdDebugFileLogger.log(tag, "E", msg);
    }

}
