/*
 * Application subclass that sets up process-wide state in onCreate. It applies a base URL
 * override, turns off data-collection switches in the ad SDKs through GlobalSetting and
 * MobadsPermissionSettings, installs MultiDex, starts debug logging, and starts the ShieldUtils
 * monitors. Umeng, OAID and Gromore are started later by callers through guarded init methods. It
 * also holds one reference to each of four ad activities, so other code can ask whether one is
 * active or close all of them through finishAdActivity, plus a flag for suppressing the back-exit
 * ad.
 */
package com.leon.base.base;

import android.app.Application;
import android.content.IntentFilter;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.leon.base.activity.AppLooperAdActivity;
import com.leon.base.activity.MarketCommentActivity;
import com.leon.base.activity.MediationForegroundActivity;
import com.leon.base.activity.MediationForegroundSecondActivity;
import com.leon.base.ad.GromoreUtils;
import com.leon.base.shield.ShieldUtils;
import com.leon.base.utils.AdDebugFileLogger;
import com.leon.base.utils.AdDebugLog;
import com.leon.base.utils.Const;
import com.leon.base.utils.NetworkChangeReceiver;
import com.leon.base.utils.SPUtils;
import com.leon.base.utils.Utils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class BaseApp extends Application {

    /**
     * Static handle to the running Application, assigned in onCreate and null before that point.
     */
    public static BaseApp app;
    private MarketCommentActivity marketCommentActivity;
    private MediationForegroundActivity mediationForegroundActivity;
    private MediationForegroundSecondActivity mediationForegroundSecondActivity;
    private AppLooperAdActivity appLooperAdActivity;
    private boolean isInitOAID;//是否初始化OAID
    private boolean isUmengInited;//是否初始化友盟
    private boolean isUnShowBackAd;//是否不显示返回执行退出App有屏蔽的广告的标记

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before app is assigned and before the other startup steps, so the override is
        // already in Const.BASE_URL when they run.
        initBaseUrl();
        settingGdt();
        // Assigned after initBaseUrl and settingGdt, so neither of those may reach BaseApp.app.
        app = this;
        //多包
        MultiDex.install(this);
        //xUtils
        x.Ext.init(this);
        AdDebugFileLogger.init(this);
        AdDebugLog.d("first_session", "app_launch_count=" + SPUtils.getInstance(this).recordAppLaunchCount()
                + ", firstSession=" + SPUtils.getInstance(this).isFirstInstallAdSession());
        //初始化全局屏蔽功能
        initGlobalShieldAfterConsent();
        Log.d("base_app", "BaseApp init");
    }

    private void initBaseUrl() {
        String baseUrl = getBaseUrl();
        // Only a non-blank override replaces the URL. The default getBaseUrl returns the current
        // value, so without an override nothing changes, and an override of "  " is ignored.
        if (baseUrl != null && !baseUrl.trim().isEmpty()) {
            Const.BASE_URL = baseUrl;
        }
    }

    /**
     * Subclass hook for the server URL; returning null or blank keeps the existing value.
     */
    protected String getBaseUrl() {
        return Const.BASE_URL;
    }

    /**
     * 初始化穿山甲Gromor广告
     *
     * @param application
     * @param appid
     */
    public void initGromore(Application application, String appid) {
        // Delegates to GromoreUtils with the caller's Application and app id; it has no repeat
        // guard of its own here.
        GromoreUtils.getInstance().initGromore(application, appid);
    }

    /**
     * 初始化友盟
     */
    public void initUmeng() {
        if (isUmengInited) {//防止重复初始化SDK
            return;
        }
        // Stored switch that enables the SDK; when it is off the call returns without setting
        // isUmengInited, so a later call can still initialise once the switch is on.
        if (!SPUtils.getInstance(this).getUmengSDKInit()) {
            AdDebugLog.d("umeng", "skip init, scene=12 off");
            return;
        }
        String umengAppId = SPUtils.getInstance(this).getUmengAppId();
        // A null or blank stored app id also leaves the flag unset, so the call can be retried
        // after the id is saved.
        if (umengAppId == null || umengAppId.trim().isEmpty()) {
            AdDebugLog.e("umeng", "skip init, umAppId empty");
            return;
        }
        // Set only after every check passes, just before the SDK call, so at most one
        // UMConfigure.init runs per process.
        isUmengInited = true;
        String channel = Utils.getInstance().getChannelName(this);
        AdDebugLog.d("umeng", "UMConfigure.init appId=" + umengAppId + ", channel=" + channel);
        // The channel name comes from Utils; the device type is phone and the last argument is an
        // empty string.
        UMConfigure.init(this, umengAppId, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * 初始化OAID
     */
    public void initOAID() {
        if (isInitOAID) {
            return;
        }
        // Set before register, so any later call returns at once, even if register fails.
        isInitOAID = true;
        Log.e("splash_aty", "App initOAID");
        DeviceIdentifier.register(this);
    }

    public void initGlobalShieldAfterConsent() {
        // Starts the five ShieldUtils monitors, each given this Application as its context;
        // onCreate calls this on every launch.
        ShieldUtils.getInstance().screenRecord(this);//监听屏幕录制
        ShieldUtils.getInstance().appRunningRecordDetect(this);//监听App是否在后台运行
        ShieldUtils.getInstance().simCard(this);//监听sim卡状态
        ShieldUtils.getInstance().developerMode(this);//监听开发者模式
        ShieldUtils.getInstance().adbMode(this);//监听ADB模式
    }

    private void settingGdt() {
        // Turns off collection of app install status before any ad SDK is used, since onCreate
        // runs this second.
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        Map<String, Boolean> privacyMap = new HashMap<>();
        /**
         * wipaddr =false 可以保护用户隐私，否则可能会读取Wi-Fi 路由器配置或 Wi-Fi热点 IP，上报手机的内网 IP
         * mipaddr =false 可以保护用户隐私，否则可能会读取运营商信息
         * cell_id=false  可以保护用户隐私，否则可能会读取基站信息
         * android_id=false可以保护用户隐私
         */
        privacyMap.put("cell_id", false);
        // Each key is an SDK-defined field name, and false denies reading that field.
        privacyMap.put("android_id", false);
        privacyMap.put("mipaddr", false);
        privacyMap.put("wipaddr", false);
        GlobalSetting.setAgreeReadPrivacyInfo(privacyMap);

        /**
         * soate:可以保护用户隐私
         */
        Map<String, Boolean> convMap = new HashMap<>();
        convMap.put("soate", false);
        GlobalSetting.setConvOptimizeInfo(convMap);

        //9个百度权限开关，都是保护用户隐私
        MobadsPermissionSettings.setPermissionReadDeviceID(false);
        MobadsPermissionSettings.setPermissionLocation(false);
        MobadsPermissionSettings.setPermissionStorage(false);
        MobadsPermissionSettings.setPermissionAppList(false);
        MobadsPermissionSettings.setPermissionRunningApp(false);
        MobadsPermissionSettings.setPermissionOAID(false);
        // The only switch set to true, because it turns on a limit on personalised ads rather than
        // granting access.
        MobadsPermissionSettings.setLimitPersonalAds(true);
        MobadsPermissionSettings.setPermissionAppUpdate(false);
        MobadsPermissionSettings.setPermissionDeviceInfo(false);
    }

    public void registerNetworkReceiver() {
        // Listens for the CONNECTIVITY_CHANGE broadcast; each call creates and registers a new
        // receiver instance.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * 是否在运行着AppLooperAdActivity
     *
     * @return
     */
    public boolean isAppLooperAdActivityActive() {
        // True only while a reference is held and that activity is not finishing, so an activity
        // that has been told to finish reports inactive even before its reference is removed.
        return appLooperAdActivity != null && !appLooperAdActivity.isFinishing();
    }

    /**
     * 是否在运行着MediationForegroundActivity
     *
     * @return
     */
    public boolean isMediationForegroundActivityActive() {
        return mediationForegroundActivity != null && !mediationForegroundActivity.isFinishing();
    }

    /**
     * 是否在运行着MediationForegroundSecondActivity
     *
     * @return
     */
    public boolean isMediationForegroundSecondActivityActive() {
        return mediationForegroundSecondActivity != null && !mediationForegroundSecondActivity.isFinishing();
    }

    /**
     * 是否在运行着MarketCommentActivity
     *
     * @return
     */
    public boolean isMarketCommentActivityActive() {
        return marketCommentActivity != null && !marketCommentActivity.isFinishing();
    }

    /**
     * 关闭所有广告页面
     */
    public void finishAdActivity() {
        // Finishes each held ad activity without clearing its field; the fields are reset only
        // through the remove methods.
        if (appLooperAdActivity != null) {
            appLooperAdActivity.finish();
        }

        if (mediationForegroundActivity != null) {
            mediationForegroundActivity.finish();
        }

        if (marketCommentActivity != null) {
            marketCommentActivity.finish();
        }

        if (mediationForegroundSecondActivity != null) {
            mediationForegroundSecondActivity.finish();
        }
    }

    /**
     * 添加AppLooperAdActivity
     */
    public void addAppLooperAdActivity(AppLooperAdActivity activity) {
        // One slot per ad page type; adding replaces any earlier reference.
        appLooperAdActivity = activity;
    }

    /**
     * 添加MarketCommentActivity
     */
    public void addMarketCommentActivity(MarketCommentActivity activity) {
        marketCommentActivity = activity;
    }

    /**
     * 添加MediationForegroundActivity
     */
    public void addMediationForegroundActivity(MediationForegroundActivity activity) {
        mediationForegroundActivity = activity;
    }

    /**
     * 添加MediationForegroundSecondActivity
     */
    public void addMediationForegroundSecondActivity(MediationForegroundSecondActivity activity) {
        mediationForegroundSecondActivity = activity;
    }

    /**
     * 获取是否不显示返回执行退出App有屏蔽的广告的标记
     *
     * @return
     */
    public boolean getUnShowBackAd() {
        // Returns false until setUnShowBackAd changes it, and it is not saved across process
        // restarts.
        return isUnShowBackAd;
    }

    /**
     * 移除AppLooperAdActivity对象
     */
    public void removeAppLooperAdActivity() {
        // Clears the slot only; the activity itself is not finished here.
        appLooperAdActivity = null;
    }

    /**
     * 移除MarketCommentActivity对象
     */
    public void removeMarketCommentActivity() {
        marketCommentActivity = null;
    }

    /**
     * 移除MediationForegroundActivity对象
     */
    public void removeMediationForegroundActivity() {
        mediationForegroundActivity = null;
    }

    /**
     * 移除MediationForegroundSecondActivity对象
     */
    public void removeMediationForegroundSecondActivity() {
        mediationForegroundSecondActivity = null;
    }

    /**
     * 设置是否不显示返回执行退出App有屏蔽的广告
     *
     * @param isUnShowAd
     */
    public void setUnShowBackAd(boolean isUnShowAd) {
        isUnShowBackAd = isUnShowAd;
    }
}
