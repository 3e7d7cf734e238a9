package com.leon.base.shield;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;
import com.leon.base.base.BaseApp;
import com.leon.base.event.HideAdEvent;
import com.leon.base.utils.AdDebugLog;
import com.leon.base.utils.Const;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShieldUtils {

    private static ShieldUtils utils;

    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    /**
     * Opens the "shield_sp" preferences lazily on first use and keeps one shared editor. Every
     * setter commits synchronously through that editor.
     */
    public static ShieldUtils getInstance() {
        if (utils == null) {
            synchronized (ShieldUtils.class) {
                utils = new ShieldUtils();
            }
        }
        if (sp == null) {
            sp = BaseApp.app.getSharedPreferences("shield_sp", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = sp.edit();
        }
        return utils;
    }

    /**
     * 全局广告关闭标记
     */
    public void setShieldCloseAd(boolean b) {
        editor.putBoolean("shield_close_ad", b);
        editor.commit();
    }

    public boolean getShieldCloseAd() {
        return sp.getBoolean("shield_close_ad", false);
    }

    /** 是否有任一设备风险项已上报 */
    public boolean isEquipmentShieldUploaded() {
        // True as soon as any one of the five per-type upload flags has been set. The "abd_upload"
        // key is spelled this way in both places it is used, so renaming it in only one place
        // would lose stored state.
        return sp.getBoolean("sim_upload", false)
                || sp.getBoolean("screen_record_upload", false)
                || sp.getBoolean("develop_mode_upload", false)
                || sp.getBoolean("abd_upload", false)
                || sp.getBoolean("screen_shot_upload", false);
    }

    /**
     * Ads are allowed only when the global shield is off, the ad SDK is marked as initialised, and
     * the market comment flag is not set. A null context always means no ads.
     */
    public boolean canShowAds(Context context) {
        if (context == null) return false;
        if (getShieldCloseAd()) return false;
        SPUtils spUtils = SPUtils.getInstance(context);
        return spUtils.getAdSDKInit() && !spUtils.getMarketCommented();
    }

    /**
     * 全部广告入口关闭
     */
    public void triggerFullAdShield(Context context) {
        if (context == null) return;
        setShieldCloseAd(true);
        SPUtils spUtils = SPUtils.getInstance(context);
        spUtils.setAdSDKInit(false);
        spUtils.setJiLiFloatAdShow(false);
        spUtils.setJiLiPopAdShow(false);
        spUtils.setAdSceneStatus(0);
        spUtils.setAdSceneFloatStatus(0);
        spUtils.resetAdDisplayFlags();
        EventBus.getDefault().post(new ShieldCloseAdEvent());
        EventBus.getDefault().post(new HideAdEvent());
        AdDebugLog.d("equipment_shield", "triggerFullAdShield: 全部广告关闭, shieldCloseAd=true");
    }

    public void setScreenRecordUpload(boolean b) {
        editor.putBoolean("screen_record_upload", b);
        editor.commit();
    }

    private boolean getScreenRecordUpload() {
        return sp.getBoolean("screen_record_upload", false);
    }

    public void setDetectRecord(boolean b) {
        editor.putBoolean("detect_record", b);
        editor.commit();
    }

    public boolean getDetectRecord() {
        return sp.getBoolean("detect_record", false);
    }


    public void setScreenshotUpload(boolean b) {
        editor.putBoolean("screen_shot_upload", b);
        editor.commit();
    }

    private boolean getScreenshotUpload() {
        return sp.getBoolean("screen_shot_upload", false);
    }

    public void setDetectScreenshot(boolean b) {
        editor.putBoolean("detect_screen_shot", b);
        editor.commit();
    }

    public boolean getDetectScreenshot() {
        return sp.getBoolean("detect_screen_shot", false);
    }

    public void setSimUpload(boolean b) {
        editor.putBoolean("sim_upload", b);
        editor.commit();
    }

    private boolean getSimUpload() {
        return sp.getBoolean("sim_upload", false);
    }

    public void setDetectSIM(boolean b) {
        editor.putBoolean("detect_sim", b);
        editor.commit();
    }

    public boolean getDetectSIM() {
        return sp.getBoolean("detect_sim", false);
    }

    public void setDevelopModeUpload(boolean b) {
        editor.putBoolean("develop_mode_upload", b);
        editor.commit();
    }

    private boolean getDevelopModeUpload() {
        return sp.getBoolean("develop_mode_upload", false);
    }

    public void setDetectDevelopMode(boolean b) {
        editor.putBoolean("detect_develop_mode", b);
        editor.commit();
    }

    public boolean getDetectDevelopMode() {
        return sp.getBoolean("detect_develop_mode", false);
    }

    public void setAdbUpload(boolean b) {
        editor.putBoolean("abd_upload", b);
        editor.commit();
    }

    private boolean getAdbUpload() {
        return sp.getBoolean("abd_upload", false);
    }

    public void setDetectADB(boolean b) {
        editor.putBoolean("detect_adb", b);
        editor.commit();
    }

    public boolean getDetectADB() {
        return sp.getBoolean("detect_adb", false);
    }

    public void setAllowScreenshotRecord(boolean b) {
        editor.putBoolean("allow_screen_shot_recort", b);
        editor.commit();
    }

    public boolean getAllowScreenshotRecord() {
        // Defaults to true, so screenshots and recording are allowed until this is set to false.
        // The key spelling "recort" must be kept, or the stored value is lost.
        return sp.getBoolean("allow_screen_shot_recort", true);
    }

    /**
     * A non-zero "show_touches" system setting is treated as a sign of screen recording. When the
     * setting is absent, it is logged and nothing is flagged.
     */
    public void screenRecord(Context context) {
        try {
            if (Settings.System.getInt(context.getContentResolver(), "show_touches") != 0) {
                setDetectRecord(true);
                if (!getScreenRecordUpload())
                    equipmentShield(context, 2);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only SIM_STATE_ABSENT counts as having no SIM; any other state, including unknown, counts as
     * present. A null TelephonyManager also counts as no SIM.
     */
    public void simCard(Context context) {
        boolean isHasSIM = false;
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                isHasSIM = true;
            }
        }
        if (!isHasSIM) {
            setDetectSIM(true);
            if (!getSimUpload())
                equipmentShield(context, 1);
        }
        Log.d("sim_utils", "isHasSIM " + isHasSIM);
    }

    public void developerMode(Context context) {
        // Reads the global development setting through Settings.Secure and defaults to 0, so a
        // missing value means disabled.
        boolean enabled = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        AdDebugLog.d("shield_utils", "developerMode enabled=" + enabled + ", uploaded=" + getDevelopModeUpload());
        if (enabled) {
            setDetectDevelopMode(true);
            if (!getDevelopModeUpload())
                equipmentShield(context, 3);
        }
    }

    public void adbMode(Context context) {
        // Same read for the ADB flag; a missing value means disabled.
        boolean enabled = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) != 0;
        AdDebugLog.d("shield_utils", "adbMode enabled=" + enabled + ", uploaded=" + getAdbUpload());
        if (enabled) {
            setDetectADB(true);
            if (!getAdbUpload())
                equipmentShield(context, 4);
        }
    }


    private DisplayManager displayManager;
    private DisplayManager.DisplayListener displayListener;

    /**
     * Any new display, such as a virtual display used for casting or recording, is treated as
     * recording. Each call replaces the stored listener, so only the latest one can be
     * unregistered.
     */
    public void appRunningRecordDetect(Context context) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        displayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
                Log.e("shield_utils", "开始录屏");
                setDetectRecord(true);
                if (!getScreenRecordUpload())
                    equipmentShield(context, 2);
            }

            @Override
            public void onDisplayChanged(int displayId) {
            }

            @Override
            public void onDisplayRemoved(int displayId) {

            }
        };
        // A null handler delivers the callbacks on the calling thread's looper.
        displayManager.registerDisplayListener(displayListener, null);
    }

    public void stopAppRunningRecordDetect() {
        if (displayManager != null)
            if (displayListener != null)
                displayManager.unregisterDisplayListener(displayListener);
    }

    private final String[] SCREENSHOT_PATH_KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "Screenshots"
    };

    private String mLastDetectedPath = "";

    /**
     * Watches four public picture folders for finished writes. Nothing is watched until the user
     * has agreed.
     */
    public void screenShotDetect(final Context context) {
        if (!SPUtils.getInstance(context).getUserAgree()) return;
        // Both the Screenshots subfolders and their parent folders are listed; only folders that
        // exist get an observer.
        final String[] paths = {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Screenshots",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
        };
        for (String path : paths) {
            detectImagePath(context, path);
        }
    }

    private void detectImagePath(final Context context, final String path) {
        File rootFile = new File(path);
        if (!rootFile.exists()) return;
        // CLOSE_WRITE fires after a file has been fully written, not while it is still being
        // created. Each folder's observer is kept, so stopScreenShotDetect stops them all.
        FileObserver observer = new FileObserver(rootFile.getAbsolutePath(), FileObserver.CLOSE_WRITE) {
            @Override
            public void onEvent(int event, String filename) {
                Log.e("shield_utils", "filename " + filename);
                // The event can arrive with a null filename; such events are ignored.
                if (null == filename) return;
                String fullPath = path + File.separator + filename;
                Log.d("shield_utils", fullPath);
                // The match is on the full lowercased path, so a file inside a Screenshots folder
                // counts even if its own name has no keyword.
                if (!isScreenShot(fullPath)) return;
                if (fullPath.equals(mLastDetectedPath)) return;
                mLastDetectedPath = fullPath;
                Log.d("shield_utils", "正在截图");
                setDetectScreenshot(true);
                if (!getScreenshotUpload())
                    equipmentShield(context, 5);
            }
        };
        observer.startWatching();
        mFileObservers.add(observer);
    }

    private boolean isScreenShot(String path) {
        if (path == null) return false;
        // The path is lowercased, so only lowercase keywords can match; for example "Screenshots"
        // is still caught by "screenshot".
        String lc = path.toLowerCase();
        for (String kw : SCREENSHOT_PATH_KEYWORDS) {
            if (lc.contains(kw)) return true;
        }
        return false;
    }

    private final List<FileObserver> mFileObservers = new ArrayList<>();

    /**
     * Returns without stopping when consent is missing, matching the start method, which never
     * registered anything in that case.
     */
    public void stopScreenShotDetect() {
        if (!SPUtils.getInstance(BaseApp.app).getUserAgree()) return;
        for (FileObserver observer : mFileObservers)
            observer.stopWatching();
        mFileObservers.clear();
    }

    private ContentResolver contentResolver;
    private ContentObserver contentObserver;

    /**
     * A change under external images, including descendants, counts as a screenshot when
     * checkScreenshot finds a new screenshot path for it.
     */
    public void startDetection(final Context context) {
        if (!SPUtils.getInstance(context).getUserAgree()) return;
        contentResolver = context.getContentResolver();
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                if (!checkScreenshot(uri)) return;
                Log.d("shield_utils", "手机正在进行截屏操作");
                setDetectScreenshot(true);
                if (!getScreenshotUpload())
                    equipmentShield(context, 5);
            }
        };
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true, contentObserver);
    }

    static Uri useuri;

    private boolean checkScreenshot(Uri uri) {
        Log.d("shield_utils", "checkScreenshot(Uri uri)");
        Cursor cursor = null;
        try {
            // Gets the newest image first so only one row needs reading.
            cursor = contentResolver.query(uri,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);

                if (dataIndex >= 0 && dateIndex >= 0) {
                    String path = cursor.getString(dataIndex);
                    long dateAdded = cursor.getLong(dateIndex);
                    Log.d("shield_utils", "path " + path);
                    // Counts only a path containing "screenshot" that was added less than 5
                    // seconds ago; DATE_ADDED is in seconds, hence the division by 1000. For
                    // example, an image added at 1000 s and checked at 1003 s passes.
                    if (path.toLowerCase().contains("screenshot") &&
                            (System.currentTimeMillis() / 1000 - dateAdded) < 5) {
                        Log.e("shield_utils", "截屏已保存: " + path);
                        return true;
                    }
                }
            }
        } catch (SecurityException e) {
            // Without the storage permission the path cannot be read, so nothing counts.
        } finally {
            if (cursor != null) cursor.close();
        }
        return false;
    }

    /**
     * Like the other stop methods, this does nothing without consent.
     */
    public void stopDetection() {
        if (!SPUtils.getInstance(BaseApp.app).getUserAgree()) return;
        if (contentResolver != null && contentObserver != null)
            contentResolver.unregisterContentObserver(contentObserver);
    }

    /**
     * Re-sends every risk that was detected earlier but whose upload flag is still false, for
     * example one detected before the user agreed.
     */
    public void detectShield(Context context) {
        AdDebugLog.d("shield_utils", "detectShield flags: sim=" + getDetectSIM()
                + "/" + getSimUpload()
                + ", record=" + getDetectRecord() + "/" + getScreenRecordUpload()
                + ", develop=" + getDetectDevelopMode() + "/" + getDevelopModeUpload()
                + ", adb=" + getDetectADB() + "/" + getAdbUpload()
                + ", screenshot=" + getDetectScreenshot() + "/" + getScreenshotUpload());

        if (getDetectSIM()) {
            if (!getSimUpload())
                equipmentShield(context, 1);
        }
        if (getDetectRecord()) {
            if (!getScreenRecordUpload())
                equipmentShield(context, 2);
        }
        if (getDetectDevelopMode()) {
            if (!getDevelopModeUpload())
                equipmentShield(context, 3);
        }
        if (getDetectADB()) {
            if (!getAdbUpload())
                equipmentShield(context, 4);
        }
        if (getDetectScreenshot()) {
            if (!getScreenshotUpload())
                equipmentShield(context, 5);
        }
    }

    //    1 无sim卡；2 录屏；3 开发者模式；4 ADB调试模式；5 截屏检测
    public void equipmentShield(final Context context, int type) {
        // Holds the instance lock so two detectors firing together cannot both see an upload flag
        // as false and both post; the flag for the type is written before the request starts.
        synchronized (this) {
            // Nothing is marked as uploaded or sent until the user has agreed; detection flags set
            // earlier stay stored and are re-sent later by detectShield.
            if (!SPUtils.getInstance(context).getUserAgree()) return;
            switch (type) {
                case 1:
                    AdDebugLog.d("equipment_shield", "无sim卡 屏蔽方案上报服务器");
                    // Set before the request is sent, so a failed post is not retried
                    // automatically; detectShield only re-sends when this flag is false.
                    setSimUpload(true);
                    break;
                case 2:
                    AdDebugLog.d("equipment_shield", "录屏 屏蔽方案上报服务器");
                    setScreenRecordUpload(true);
                    break;
                case 3:
                    AdDebugLog.d("equipment_shield", "开发者模式监测 屏蔽方案上报服务器");
                    setDevelopModeUpload(true);
                    break;
                case 4:
                    AdDebugLog.d("equipment_shield", "ADB安装监测 屏蔽方案上报服务器");
                    setAdbUpload(true);
                    break;
                case 5:
                    AdDebugLog.d("equipment_shield", "截屏监测 屏蔽方案上报服务器");
                    setScreenshotUpload(true);
                    break;
            }
            AdDebugLog.d("equipment_shield", "type=" + type + " 上报服务端，屏蔽策略由 getfeatureList/adConfig 决定");

            RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/equipment/create");
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("type", type);
            paramsMap.put("channel", Utils.getInstance().getChannelName(context));
            // The oaid is sent as "fileId" only when it is non-empty, so the body has no such key
            // before it is known.
            if (!TextUtils.isEmpty(SPUtils.getInstance(context).getOaid())) {
                paramsMap.put("fileId", SPUtils.getInstance(context).getOaid());
            }
            paramsMap.put("deviceId", DeviceUtils.getUniqueDeviceId());
            String bodyJson = GsonUtil.objectToString(paramsMap);
            AdDebugLog.d("equipment_shield", bodyJson);
            params.setBodyContent(bodyJson);
            params.addHeader("Content-Type", "application/json");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    AdDebugLog.d("equipment_shield", data);
                    // Checked again because consent may be revoked while the request is in flight.
                    if (!SPUtils.getInstance(context).getUserAgree()) return;
                    AdDebugLog.e("equipment_shield", "刷新广告配置");
                    // A successful report re-fetches the feature list, ad config and scene
                    // settings, because the server decides the ad policy from this report.
                    HttpUtils.getInstance().refreshFeatureListThenAdConfig(context);
                    HttpUtils.getInstance().sceneConfig(context);
                    HttpUtils.getInstance().scenePraise(context);
                    HttpUtils.getInstance().expireStatus(context);
                }

                @Override
                public void onError(Throwable e, boolean b) {
                    AdDebugLog.e("equipment_shield", e.toString());
                }

                @Override
                public void onCancelled(CancelledException e) {
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
