package com.leon.base.utils;

import android.content.Context;
import android.os.Build;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes selected ad-related log lines to a file in a debug directory. All file work runs on the
 * single EXECUTOR thread, so appends, rotation and clearing never overlap and run in the order
 * they were queued.
 */
public final class AdDebugFileLogger {
    private static final String LOG_DIR = "ad_debug";
    private static final String LATEST_FILE = "ad_debug_latest.log";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. The size is checked before each append, so a file can
     * pass this limit by one line before the next append rotates it.
     */
    private static final long MAX_BYTES = 5 * 1024 * 1024;

    private static final SimpleDateFormat TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Volatile so a value set on one thread is seen by callers and by the writer thread.
     */
    private static volatile boolean enabled;
    private static volatile File logDir;
    private static volatile File latestFile;

    private AdDebugFileLogger() {
    }

    /**
     * As written this only sets enabled to false, so log and clearLogs return at once and logDir
     * and latestFile stay null.
     */
    public static void init(Context context) {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Gives an empty string rather than null while no directory is set.
     */
    public static String getLogDirectoryPath() {
        return logDir == null ? "" : logDir.getAbsolutePath();
    }

    public static void log(String tag, String level, String message) {
        // The line is dropped when logging is disabled, there is no target file, the message is
        // null, or the tag is not on the shouldCapture list.
        if (!enabled || latestFile == null || message == null) {
            return;
        }
        if (!shouldCapture(tag)) {
            return;
        }
        // Formatted on the caller's thread, so the timestamp records when log was called, not when
        // the line is written.
        final String line = TIME_FORMAT.format(new Date()) + " " + level + "/" + tag + ": " + message + "\n";
        EXECUTOR.execute(() -> appendLine(line));
    }

    public static void clearLogs() {
        // Deletes every file in the directory, rotated ones and the latest file alike, then
        // recreates an empty latest file. Any file that cannot be deleted now is marked for
        // deletion when the VM exits.
        if (!enabled || logDir == null) {
            return;
        }
        EXECUTOR.execute(() -> {
            File[] files = logDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.delete()) {
                        file.deleteOnExit();
                    }
                }
            }
            if (latestFile != null) {
                try {
                    latestFile.createNewFile();
                } catch (IOException ignored) {
                }
            }
        });
    }

    private static boolean shouldCapture(String tag) {
        if (tag == null) {
            return false;
        }
        // Only these exact, case-sensitive tags go to the file. A new tag needs its own case here
        // before its lines are written.
        switch (tag) {
            case "scene_info":
            case "ad_log":
            case "ad_config":
            case "overlay_gate":
            case "equipment_shield":
            case "app_shield":
            case "ji_li_pop_ad_utils":
            case "fullscreen_ad_mutex":
            case "ad_interstitial_chain":
            case "background_ad_chain":
            case "shield_utils":
            case "app_looper_ad_aty":
            case "app_looper_ad":
            case "home_aty":
            case "market_comment_utils":
            case "splash_aty":
            case "feature_list":
            case "expire_status":
                return true;
            default:
                return false;
        }
    }

    /**
     * Context must be non-null. The header is queued like any line, so it appears in the file in
     * call order with other lines.
     */
    private static void writeSessionHeader(Context context) {
        String header = "===== ad debug session =====\n"
                + "time=" + TIME_FORMAT.format(new Date()) + "\n"
                + "package=" + context.getPackageName() + "\n"
                + "version=" + Utils.getInstance().getVersion(context) + "\n"
                + "channel=" + Utils.getInstance().getChannelName(context) + "\n"
                + "device=" + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "android=" + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + ")\n"
                + "log_dir=" + getLogDirectoryPath() + "\n"
                + "============================\n";
        EXECUTOR.execute(() -> appendLine(header));
    }

    private static void appendLine(String line) {
        if (latestFile == null) {
            return;
        }
        // Rotation happens before the write, so the incoming line starts the fresh file.
        if (latestFile.exists() && latestFile.length() > MAX_BYTES) {
            rotateLogFile();
        }
        // Opened in append mode and closed after each line. Write failures are dropped, so logging
        // never throws.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(latestFile, true))) {
            writer.write(line);
        } catch (IOException ignored) {
        }
    }

    private static void rotateLogFile() {
        if (logDir == null || latestFile == null) {
            return;
        }
        // The rotated name has second resolution, in the form ad_debug_yyyyMMdd_HHmmss.log.
        String name = "ad_debug_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".log";
        File rotated = new File(logDir, name);
        // After the rename latestFile still points at the old path, so createNewFile makes an
        // empty file there.
        latestFile.renameTo(rotated);
        try {
            latestFile.createNewFile();
        } catch (IOException ignored) {
        }
    }

    public static File getLatestLogFile() {
        return latestFile;
    }

    public static File getLogDirectory() {
        return logDir;
    }
}
