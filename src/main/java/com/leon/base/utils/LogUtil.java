/*
 * Writes debug and error messages to logcat, cutting those longer than 4000 characters into
 * several entries under the same tag so that no text is cut off.
 */
package com.leon.base.utils;

import android.util.Log;

public class LogUtil {
    private static LogUtil util;
    private final int MAX_LOG_LENGTH = 4000;

    public static LogUtil getInstance() {
        if (util == null) {
            synchronized (LogUtil.class) {
                util = new LogUtil();
            }
        }
        return util;
    }


    public void d(String tag, String msg) {
        if (msg.length() <= MAX_LOG_LENGTH) {
            Log.d(tag, msg);
        } else {
            // Split long messages into chunks that fit the logcat line limit
            for (int i = 0; i <= msg.length() / MAX_LOG_LENGTH; i++) {
                // A 9000-character message gives i = 0..2 and pieces [0,4000), [4000,8000) and
                // [8000,9000).
                int start = i * MAX_LOG_LENGTH;
                int end = Math.min((i + 1) * MAX_LOG_LENGTH, msg.length());
                Log.d(tag, msg.substring(start, end));
            }
        }
    }


    public void e(String tag, String msg) {
        if (msg.length() <= MAX_LOG_LENGTH) {
            Log.e(tag, msg);
        } else {
            for (int i = 0; i <= msg.length() / MAX_LOG_LENGTH; i++) {
                int start = i * MAX_LOG_LENGTH;
                int end = Math.min((i + 1) * MAX_LOG_LENGTH, msg.length());
                Log.e(tag, msg.substring(start, end));
            }
        }
    }
}
