package com.leon.base.utils;

import android.util.Log;

/**
 * Each call goes to logcat, and also to the debug file when the tag is captured.
 */
public final class AdDebugLog {
    private AdDebugLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
        AdDebugFileLogger.log(tag, "D", message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
        AdDebugFileLogger.log(tag, "E", message);
    }
}
