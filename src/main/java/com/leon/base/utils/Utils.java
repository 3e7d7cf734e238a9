package com.leon.base.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.leon.base.widget.MyToast;

import java.util.List;

/**
 * 通用工具
 */
public class Utils {
    private static Utils utils;

    public static Utils getInstance() {
        if (utils == null) {
            synchronized (Utils.class) {
                utils = new Utils();
            }
        }
        return utils;
    }

    /**
     * 渠道名：manifest 的 meta-data UMENG_CHANNEL，没有时为空串
     */
    public String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns an empty string when the package cannot be found. versionName itself can be null
     * when the app does not set one.
     */
    public String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getGuideImagePath(Context context) {
        // The path ends with a slash so file names can be appended directly. The directory is not
        // created here.
        return context.getFilesDir().getAbsolutePath() + "/guide/";
    }

    /**
     * 复制到剪贴板
     */
    public void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is null; only the text is copied.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 用邮件应用给客服邮箱写信
     */
    public void email(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the mail app. A device without
        // one shows a toast instead of crashing.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SPUtils.getInstance(context).getEmail()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyToast.show(context, "未找到邮件应用");
        }
    }

    public String getProcessName(Context context, int pid) {
        // Returns null when the pid is not among the running processes or the list is unavailable.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
