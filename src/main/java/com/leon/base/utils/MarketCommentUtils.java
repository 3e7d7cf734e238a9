/*
 * Drives an in-app prompt that sends the user to the device's store review page, then checks how
 * long they stayed there. marketCommentLooperTask arms a one-shot Timer. When it fires, it
 * rechecks the commented flag, the shield flag, the ad-scene status and a daily show quota kept in
 * SPUtils. If all pass, it hands a launcher for MarketCommentActivity to OverlayGate.
 * marketComment records a start timestamp and clears the return-checked flag before opening the
 * brand-specific store, and checkReturnFromMarket later consumes that pair once, comparing elapsed
 * time with resolveRequiredStaySeconds.
 */
package com.leon.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.leon.base.activity.MarketCommentActivity;
import com.leon.base.overlay.OverlayGate;
import com.leon.base.shield.ShieldUtils;
import com.leon.base.widget.MyToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 去市场评论util
 */
public class MarketCommentUtils {

    /**
     * Lazily created singleton; getInstance fills it on first use and returns the same object
     * afterwards, so the timer fields and session flag are shared by every caller.
     */
    private static MarketCommentUtils utils;
    private final String PKG_MK_HEYTAP = "com.heytap.market";
    private final String PKG_MK_OPPO = "com.oppo.market";
    /**
     * Prefix for the deep link built in oppoMarketComment; the app's own package name is appended,
     * so for package p the link ends in pkg=p.
     */
    private final String COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg=";
    /**
     * Minimum store version code compared in oppoMarketComment; a store that is not installed
     * reports -1 from getVersionCode and so never qualifies.
     */
    private final int SUPPORT_MK_VERSION = 84000;
    // 直接上架商店的设备在商店需停留的秒数
    private static final int DIRECT_STORE_STAY_SECONDS = 5;

    // 首个版本号，此版本只打开商店/厂商主页
    private final static String FIRST_VERSION = "0.0.1";

    /**
     * Timer and task of the pending popup; both are non-null only while a one-shot is scheduled,
     * and cancelTimerTask returns them to null.
     */
    private TimerTask task;
    private Timer timer;

    // 本次前台进程内是否已经请求过/展示过评论弹窗（一次性开关，避免 Timer 多次触发）
    private boolean sessionPopupRequested = false;
    // 当前自然日(yyyy-MM-dd)，用于每日展示次数的跨天重置
    private static final SimpleDateFormat DAILY_SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static MarketCommentUtils getInstance(){
        if(utils == null){
            synchronized (MarketCommentUtils.class){
                utils = new MarketCommentUtils();
            }
        }
        return utils;
    }

    /**
     * 去评论(单次一次性定时器)
     *  - 启动 timer_second 秒后触发一次评论弹窗
     *  - 一次性，不再重复
     *
     * @param context
     */
    public void marketCommentLooperTask(final Context context) {

        // 重置跳转计时
        SPUtils.getInstance(context).setMarketCommentTimeStart(0);

        // 未评论过且广告场景开启时才计时
        if (!SPUtils.getInstance(context).getMarketCommented() && SPUtils.getInstance(context).getAdSceneStatus() == 1) {
            // 本次会话是否已经请求过/弹过，避免一个定时器多次触发
            if (sessionPopupRequested) {
                // Once the session flag is set, later calls never reschedule, so this instance
                // offers the popup at most once for its lifetime even if this method is called
                // repeatedly.
                AdDebugLog.d("market_comment_utils", "skip timer, already shown/requested this session");
                return;
            }
            // 维护“当日已展示”计数（跨天重置）
            ensureDailyShowCounter(context);
            // The counter is normalised first so a date change zeroes dailyShown before the
            // comparison; e.g. showCount 3 with dailyShown 3 left from yesterday becomes 3 vs 0
            // and scheduling proceeds.
            int showCount = SPUtils.getInstance(context).getMarketCommentShowCount();
            int dailyShown = SPUtils.getInstance(context).getMarketCommentDailyShown();
            // 次数需大于 0，每天最多弹 N 次
            if (showCount > 0 && dailyShown < showCount) {
                // The delay comes from the ad-scene looper setting and is floored at 1, so a
                // stored 0 or negative value still waits 1 s instead of firing immediately.
                int delaySeconds = Math.max(1, SPUtils.getInstance(context).getAdSceneLooperSecond());
                AdDebugLog.d("market_comment_utils", "schedule one-shot popup after " + delaySeconds + "s, daily=" + dailyShown + "/" + showCount);
                startOneShotTask(context, delaySeconds);
            } else {
                // Reached both when showCount is 0 or less and when today's quota is already used
                // up.
                AdDebugLog.d("market_comment_utils", "skip timer, daily limit reached shown=" + dailyShown + "/" + showCount);
            }
        } else {
            AdDebugLog.d("market_comment_utils", "skip timer, commented=" + SPUtils.getInstance(context).getMarketCommented()
                    + ", adSceneStatus=" + SPUtils.getInstance(context).getAdSceneStatus());
        }
    }

    /** 跨天时重置“已展示”计数 */
    private void ensureDailyShowCounter(Context context) {
        // Compares today's yyyy-MM-dd string with the stored date and, on any difference, stores
        // today and resets the shown counter to 0; it runs before every quota read and before the
        // increment, so the counter only counts the current day.
        SPUtils sp = SPUtils.getInstance(context);
        String today = DAILY_SDF.format(new Date());
        if (!today.equals(sp.getMarketCommentDailyDate())) {
            sp.setMarketCommentDailyDate(today);
            sp.setMarketCommentDailyShown(0);
        }
    }

    /**
     * Schedules a single run of the popup check after delaySeconds; any earlier timer is cancelled
     * first so two pending popups cannot coexist.
     */
    private void startOneShotTask(final Context context, final int delaySeconds) {
        // 进入等待前先清掉残留的“正在展示”态，避免卡死
        SPUtils.getInstance(context).setMarketCommentShowing(false);
        cancelTimerTask();

        // A fresh Timer is created for each schedule because a cancelled java.util.Timer accepts
        // no further tasks.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // 一次性：用完即删，不再重复调度
                cancelTimerTask();

                // Conditions are rechecked at fire time because they may change during the delay,
                // e.g. the user commented or the shield flag turned on; any one of them aborts
                // without touching the daily counter.
                if (sessionPopupRequested
                        || SPUtils.getInstance(context).getMarketCommented()
                        || ShieldUtils.getInstance().getShieldCloseAd()
                        || SPUtils.getInstance(context).getAdSceneStatus() != 1) {
                    AdDebugLog.d("market_comment_utils", "one-shot aborted before show");
                    return;
                }

                // 再次校验次数（定时触发时可能已被别处展示完）
                ensureDailyShowCounter(context);
                int showCount = SPUtils.getInstance(context).getMarketCommentShowCount();
                int dailyShown = SPUtils.getInstance(context).getMarketCommentDailyShown();
                // The second quota check covers the counter being raised elsewhere or the day
                // rolling over while waiting; with showCount 2 and dailyShown already 2 the popup
                // is dropped.
                if (showCount <= 0 || dailyShown >= showCount) {
                    AdDebugLog.d("market_comment_utils", "one-shot aborted, daily limit");
                    return;
                }

                Log.e("market_comment_utils", "弹出评论去广告dialog (one-shot)");
                // Set before handing off to OverlayGate, so this session will not show again
                // whatever the gate does with the callback.
                sessionPopupRequested = true;

                // The increment and the activity launch both sit inside the callback, so a day's
                // quota is charged only when the callback runs; the date is normalised again there
                // in case midnight passed in between.
                OverlayGate.tryShow(OverlayGate.Type.MARKET_COMMENT, () -> {
                    ensureDailyShowCounter(context);
                    SPUtils spUtils = SPUtils.getInstance(context);
                    spUtils.setMarketCommentDailyShown(spUtils.getMarketCommentDailyShown() + 1);
                    AdDebugLog.d("market_comment_utils", "shown, daily=" + spUtils.getMarketCommentDailyShown() + "/" + spUtils.getMarketCommentShowCount());
                    Intent intent = new Intent(context, MarketCommentActivity.class);
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, while an Activity context launches into its own
                    // task.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                });
            }
        };
        // 第一次执行延迟 delaySeconds 秒，之后不再重复
        timer.schedule(task, delaySeconds * 1000L);
    }

    /**
     * 取消一次性评论定时器
     */
    public void cancelTimerTask() {
        Log.e("market_comment_utils", "-- cancelTimerTask --");
        // Null checks make repeated calls no-ops; it is also called from inside the running task,
        // where Timer.cancel lets the current run finish and then stops the timer thread.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * 实际生效的停留阈值(秒)：
     *  - 设备是直接上架商店（OPPO/vivo/真我等）→ 统一 5s
     *  - 其他设备 → 下发值，缺省 15s
     *
     * UI 展示与 {@link #checkReturnFromMarket} 判定共用本方法，保证“需停留 Xs”
     * 文案和实际放行时长严格一致。
     *
     * @param context 用于读取 SP 下发值
     * @return 应停留秒数
     */
    public static int resolveRequiredStaySeconds(Context context) {
        // The configured value is read first but ignored on direct-store devices; e.g. a
        // configured 0 on another device gives 15, a configured 30 gives 30, and any direct-store
        // device gives 5.
        int distribution = SPUtils.getInstance(context).getMarketCommentDisTime();
        if (isDirectStoreMarket(context)) {
            // 直接上架商店：固定 5s
            return DIRECT_STORE_STAY_SECONDS;
        }
        // 其他：尊重下发，0/未下发用 15s 兜底
        return distribution <= 0 ? 15 : distribution;
    }

    /**
     * 当前设备是否为“直接上架”应用商店。
     *
     * 直接上架的品牌或渠道固定按 5 秒处理；
     * 其他设备使用下发的停留时长。
     */
    public static boolean isDirectStoreMarket(Context context) {
        // A null BRAND becomes an empty string, matches none of the listed brands and falls
        // through to the channel check.
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        boolean manufacturer = "oppo".equals(brand)
                || "oneplus".equals(brand)
                || "realme".equals(brand)
                || "vivo".equals(brand)
                || "iqoo".equals(brand);
        if (manufacturer) {
            return true;
        }
        // 品牌之外通过渠道号判定，需有 context 才能读取渠道
        if (context != null) {
            // The channel comparison is exact and case-sensitive, unlike the brand, which is
            // lowercased first.
            String channel = Utils.getInstance().getChannelName(context);
            return "oppo".equals(channel) || "vivo".equals(channel);
        }
        return false;
    }

    /**
     * 从商店返回后，判断停留时间是否达标（仅消费一次）。
     *
     * @param context 应用上下文
     * @return true=停留达标应放行；false=已检查过或停留不足
     */
    public static boolean checkReturnFromMarket(Context context) {
        SPUtils sp = SPUtils.getInstance(context);
        // onResume 可能被多次触发，只处理一次
        if (sp.isMarketCommentReturnChecked()) {
            return false;
        }
        // The flag is set before evaluating, so every later call returns false until marketComment
        // or clearMarketCommentJumpState clears it, even when this first result was true.
        sp.setMarketCommentReturnChecked(true);

        long timeStart = sp.getMarketCommentTimeStart();
        long timeStay = System.currentTimeMillis() - timeStart;
        long requiredMs = resolveRequiredStaySeconds(context) * 1000L;
        // A zero start time means no jump was recorded, so it never passes; otherwise e.g. a start
        // 10,000 ms ago against a 5 s requirement gives 10000 >= 5000 and passes.
        boolean effective = timeStart > 0 && timeStay >= requiredMs;
        Log.d("market_comment", "checkReturnFromMarket brand=" + Build.BRAND
                + " channel=" + Utils.getInstance().getChannelName(context)
                + " backgroundMs=" + timeStay + " requiredMs=" + requiredMs + " valid=" + effective);

        // On failure all jump flags are cleared, including the consumed flag, so the next
        // marketComment begins a fresh attempt.
        if (!effective) {
            // 停留不足：清理跳转态，提示再试
            clearMarketCommentJumpState(context);
            // 节流，避免重复弹提示
            long now = System.currentTimeMillis();
            // The toast shows at most once per 2000 ms; the timestamp starts at 0, so the first
            // failure always shows it.
            if (now - lastStayFailToastAt > 2000) {
                lastStayFailToastAt = now;
                MyToast.show(context, "还没有给好评哦!");
            }
        }
        return effective;
    }

    /**
     * Static, so the throttle is shared across all callers; only checkReturnFromMarket reads or
     * writes it.
     */
    private static long lastStayFailToastAt = 0L;

    /** 清理一次商店跳转相关临时态 */
    public static void clearMarketCommentJumpState(Context context) {
        // Zeroing the start time means a later checkReturnFromMarket without a new jump finds
        // timeStart 0 and reports not effective.
        SPUtils sp = SPUtils.getInstance(context);
        sp.setMarketCommentTimeStart(0L);
        sp.setMarketCommentReturnChecked(false);
        sp.setMarketCommentFloatJumping(false);
        sp.setMarketRecommendJump(false);
    }

    /**
     * 去市场评论
     *
     * @param activity
     */
    public void marketComment(Activity activity) {
        // The timestamp and the cleared consumed flag must be written before the store opens,
        // because checkReturnFromMarket reads them when the user comes back.
        SPUtils sp = SPUtils.getInstance(activity);
        // 跳转开始计时
        sp.setMarketCommentTimeStart(new Date().getTime());
        // 清掉“已消费”标记，返回时重新检查停留时间
        sp.setMarketCommentReturnChecked(false);

        // The brand checks are separate ifs, but the strings are distinct, so at most one store
        // method runs; an unlisted brand opens nothing while the timestamp is still recorded.
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        Log.d("market_comment", "lowerCase " + brand + " , pkgName " + activity.getPackageName());
        // 小米机型
        if (brand.equals("xiaomi") || brand.equals("redmi")) {
            xiaoMiMarketComment(activity);
        }

        // 华为机型
        if (brand.equals("huawei")) {
            huaWeiMarketComment(activity);
        }

        // 荣耀机型
        if (brand.equals("honor")) {
            rongYaoMarketComment(activity);
        }

        // vivo
        if (brand.equals("vivo")) {
            vivoMarketComment(activity);
        }
        // OPPO
        if (brand.equals("oppo") || brand.equals("oneplus") || brand.equals("realme")) {
            oppoMarketComment(activity);
        }

    }

    /**
     * 跳转OPPO应用市场进行评论
     *
     * @param activity Activity
     * @return 是否执行成功
     */
    private boolean oppoMarketComment(Activity activity) {
        // PKG_MK_HEYTAP is tried first; PKG_MK_OPPO is used only when the former is absent or
        // below SUPPORT_MK_VERSION, and false is returned when neither qualifies.
        String deepLink = COMMENT_DEEPLINK_PREFIX + activity.getPackageName();
        if (getVersionCode(activity, PKG_MK_HEYTAP) >= SUPPORT_MK_VERSION) {
            return jumpApp(activity, Uri.parse(deepLink), PKG_MK_HEYTAP);
        } else if (getVersionCode(activity, PKG_MK_OPPO) >= SUPPORT_MK_VERSION) {
            return jumpApp(activity, Uri.parse(deepLink), PKG_MK_OPPO);
        }

        return false;
    }

    /**
     * 获取应用市场版本号
     *
     * @param activity Activity
     * @param pkg      应用包名
     * @return 应用版本号. -1表示未安装该应用
     */
    private long getVersionCode(Activity activity, String pkg) {
        // Stays -1 when the package is not found; on API 28 and above the long version code is
        // read, otherwise the int field.
        long versionCode = -1;
        try {
            PackageInfo pkgInfo = activity.getPackageManager().getPackageInfo(pkg,
                    PackageManager.GET_META_DATA);
            if (pkgInfo != null) {
                versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                        pkgInfo.getLongVersionCode() : pkgInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 执行应用跳转操作
     *
     * @param activity Activity
     * @param uri      deepLink
     * @param mkPkgName     大厂商场包名
     * @return 是否执行成功
     */
    private boolean jumpApp(Activity activity, Uri uri, String mkPkgName) {
        try {
            // When the app's own version equals FIRST_VERSION, a web page opens instead of the
            // store; otherwise the intent is pinned to mkPkgName so only that store can handle it.
            if(Utils.getInstance().getVersion(activity).equals(FIRST_VERSION)){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.oppo.com/cn/"));
                activity.startActivity(intent);
            }else{
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage(mkPkgName);
                intent.setData(uri);
                // Request code 1001 identifies this launch in the calling activity's
                // onActivityResult.
                activity.startActivityForResult(intent, 1001);
            }
        } catch (Exception e) {
            // Any launch failure, such as no activity resolving the pinned intent, is reported as
            // false.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     *  vivo好评之地
     * @param activity
     */
    private void vivoMarketComment(Activity activity) {
        // Same FIRST_VERSION split as jumpApp; launch exceptions are not caught here and reach the
        // caller.
        if(Utils.getInstance().getVersion(activity).equals(FIRST_VERSION)){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.appstore.vivo.com.cn"));
            activity.startActivity(intent);
        }else{
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName() + "&th_name=need_comment");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.bbk.appstore");
            // Request code 1002 identifies this launch in the calling activity's onActivityResult.
            activity.startActivityForResult(intent, 1002);
        }
    }

    /**
     * 小米好评之地
     *
     * @param activity
     */
    private void xiaoMiMarketComment(Activity activity) {
        if(Utils.getInstance().getVersion(activity).equals(FIRST_VERSION)){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.mi.com"));
            activity.startActivity(intent);
        }else{
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.xiaomi.market");
            activity.startActivity(intent);
        }
    }

    /**
     * 去荣耀商店好评
     * @param activity
     */
    private void rongYaoMarketComment(Activity activity) {
        Log.d("market_comment_utils", "pkg_name " + activity.getPackageName());
        if(Utils.getInstance().getVersion(activity).equals(FIRST_VERSION)){
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://developer.honor.com/"));
            activity.startActivity(intent);
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.setPackage("com.hihonor.appmarket");
            // setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK, so the store opens
            // in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * 去华为商店好评
     * @param activity
     */
    private void huaWeiMarketComment(Activity activity) {
        if(Utils.getInstance().getVersion(activity).equals(FIRST_VERSION)){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://consumer.huawei.com/cn/"));
            activity.startActivity(intent);
        }else{
            // Uses the store's own AppDetail action, passing the package as an extra instead of in
            // a URI.
            Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //跳转到应用市场
            intent.putExtra("APP_PACKAGENAME", activity.getPackageName());
            activity.startActivity(intent);
        }
    }

    /**
     * 去商店评论的另一个方法
     *
     * @param ctx
     * @param packageName
     */
    private static void openAppMarket(Context ctx, String packageName) {
        Intent localIntent;
        try {
            String brand = Build.BRAND.toLowerCase(Locale.ROOT);
            String appmarketPrefix = "";
            String appmarketPkgName = "";
            if (brand.equals("xiaomi") || brand.equals("redmi")) {
                appmarketPrefix = "mimarket://details?id=";
                appmarketPkgName = "com.xiaomi.market";
            }

            if (brand.equals("huawei") || brand.equals("honor")) {
                appmarketPrefix = "appmarket://details?id=";
                appmarketPkgName = "com.huawei.appmarket";
            }

            if (brand.equals("vivo")) {
                appmarketPrefix = "vivoMarket://details?id=";
                appmarketPkgName = "com.bbk.appstore";
            }

            if (brand.equals("oppo") || brand.equals("oneplus") || brand.equals("realme")) {
                appmarketPrefix = "oppomarket://details?packagename=";
                // On API 29 and above the newer store package is targeted, below it the older one.
                appmarketPkgName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "com.heytap.market" : "com.oppo.market";
            }

            appmarketPrefix = TextUtils.isEmpty(appmarketPrefix) ? "market://details?id=" : appmarketPrefix;

            localIntent = new Intent("android.intent.action.VIEW", Uri
                    .parse(appmarketPrefix + packageName));
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setPackage(appmarketPkgName);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LuckyDogUtils", "手机无应用商店");
            return;
        }
        try {
            // Launch failures are swallowed without logging, so the caller gets no signal either
            // way.
            ctx.startActivity(localIntent);
        } catch (Exception ex) {

        }
    }

    /**
     * 跳转华为应用市场
     *
     * @param ctx
     * @param packageName
     */
    private void toHuaWeiMarketDetails(Context ctx, String packageName) {
        try {
            // Same AppDetail intent as huaWeiMarketComment but with no task flag; any launch
            // exception is only printed.
            Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            intent.putExtra("APP_PACKAGENAME", packageName);
            ctx.startActivity(intent);//跳转到应用市场
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到小米市场
     *
     * @param ctx
     * @param applicationId
     */
    private void toXiaomiMarketDetails(Context ctx, String applicationId) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mimarket://comments/detailmini?id=" + applicationId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setPackage("com.xiaomi.market");
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
