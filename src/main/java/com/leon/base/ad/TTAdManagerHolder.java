/*
 * Initializes the ad SDK once per process, with mediation and a privacy controller, and announces
 * the result with a GromoreInitEvent on the default EventBus. The first init reads the app id from
 * SPUtils, then calls TTAdSdk.init followed by TTAdSdk.start. On success the event is posted after
 * a one-second wait on a pool thread; on failure it is posted at once. Later init calls skip the
 * SDK and immediately post the stored initSuccess, which stays false until start succeeds.
 * sInitContext holds the application context from the latest call so the controller can read a
 * stored OAID.
 */
package com.leon.base.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.leon.base.event.GromoreInitEvent;
import com.leon.base.utils.AdDebugLog;
import com.leon.base.utils.SPUtils;
import com.leon.base.utils.ThreadPoolUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TTAdManagerHolder {

    private static final String TAG = "ad_log";

    private static TTAdConfig buildConfig(Context context, String appName) {
        return new TTAdConfig.Builder()
                .appId(SPUtils.getInstance(context).getGromoreAppId())
                .appName(appName)
                .debug(false)
                .useMediation(true)
                .build();
    }

    private static MediationConfigUserInfoForSegment getUserInfoForSegment() {
        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();
        userInfo.setUserId("msdk-demo");
        userInfo.setGender("male");
        userInfo.setChannel("msdk-channel");
        userInfo.setSubChannel("msdk-sub-channel");
        userInfo.setAge(999);
        userInfo.setUserValueGroup("msdk-demo-user-value-group");

        Map<String, String> customInfos = new HashMap<>();
        customInfos.put("aaaa", "test111");
        customInfos.put("bbbb", "test222");

        userInfo.setCustomInfos(customInfos);
        return userInfo;
    }

    /**
     * The controller refuses location, phone state, external write, Wi-Fi state, messages, Android
     * ID use and audio recording, and alist returns false. The MAC address, the Android ID value
     * and both mediation privacy settings fall back to the SDK defaults.
     */
    private static TTCustomController getTTCustomController() {
        // Returned to the SDK as the user privacy config; both keys hold the string "0".
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("installUninstallListen", "0");
        extraData.put("mcod", "0");

        return new TTCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getDevOaid() {
                // doInit sets sInitContext before TTAdSdk.init, so it is present once the SDK
                // asks. When no OAID is stored, or it is empty, the SDK default is used.
                if (sInitContext != null) {
                    String oaid = SPUtils.getInstance(sInitContext).getOaid();
                    if (!TextUtils.isEmpty(oaid)) {
                        return oaid;
                    }
                }
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return false;
            }

            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public boolean alist() {
                return false;
            }

            @Override
            public Map<String, Object> userPrivacyConfig() {
                return extraData;
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUseMessage() {
                return false;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return false;
            }
        };
    }

    /**
     * Set once init and start have been called, not when start succeeds, so a later call never
     * repeats SDK setup, even after a failure.
     */
    private static boolean sInit;
    /**
     * Result of the start callback; later init calls and the delayed success post both read it.
     */
    private static boolean initSuccess;
    private static Context sInitContext;

    /**
     * Returns the SDK manager directly without checking sInit.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appName) {
        doInit(context, appName);
    }

    private static void doInit(Context context, String appName) {
        // Updated on every call, including repeats, and uses the application context so no
        // activity is held.
        sInitContext = context.getApplicationContext();
        if (!sInit) {
            // A missing app id is only logged; initialization still goes ahead with it.
            if (TextUtils.isEmpty(SPUtils.getInstance(context).getGromoreAppId())) {
                Log.e(TAG, "gromoreAppId is null , TTAdSdk init error !");
            }

            GlobalSetting.setEnableCollectAppInstallStatus(true);
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(SPUtils.getInstance(context).getGromoreAppId())
                    .customController(getTTCustomController())
                    .useMediation(true)
                    .debug(false)
                    .build());

            // start follows init at once; its callback sets initSuccess and sends the event.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Log.d(TAG, "TTAdSdk 初始化成功 TTAdSdk.Callback success");
                    AdDebugLog.d(TAG, "TTAdSdk init success, oaid="
                        + (sInitContext != null ? SPUtils.getInstance(sInitContext).getOaid() : ""));
                    initSuccess = true;
                    ThreadPoolUtils.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.e("ad_sdk_init", "延时1秒");
                                // Sleeping on a ThreadPoolUtils executor thread keeps the callback
                                // thread free, and the event is then posted from that pool thread.
                                Thread.sleep(1000);
                                EventBus.getDefault().post(new GromoreInitEvent(initSuccess));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void fail(int i, String s) {
                    Log.e(TAG, "TTAdSdk 初始化失败 TTAdSdk.Callback fail i " + i + " , s " + s);
                    initSuccess = false;
                    // Failure posts immediately on the callback thread, without the delay used on
                    // success.
                    EventBus.getDefault().post(new GromoreInitEvent(initSuccess));
                }
            });
            // Set right after start is requested, before either callback may have run.
            sInit = true;
        } else {
            // A repeat call reports the last known result, which is false while start has not yet
            // called back.
            EventBus.getDefault().post(new GromoreInitEvent(initSuccess));
        }
    }


}
