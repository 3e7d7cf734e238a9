package com.leon.base.utils;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.JsonObject;
import com.leon.base.base.BaseResult;
import com.leon.base.event.FeedbackResultEvent;
import com.leon.base.event.FreeTimeAdEvent;
import com.leon.base.event.GuideEvent;
import com.leon.base.event.MarketCommentAdConfigEvent;
import com.leon.base.event.ProxyEvent;
import com.leon.base.event.SaveUserInfoEvent;
import com.leon.base.event.SceneConfigEvent;
import com.leon.base.event.SplashAdConfigEvent;
import com.leon.base.event.SplashAppInterfaceEvent;
import com.leon.base.event.SplashVpnEvent;
import com.leon.base.listener.OnHttpListener;
import com.leon.base.model.AdConfig;
import com.leon.base.model.AppInterface;
import com.leon.base.model.Feature;
import com.leon.base.model.Guide;
import com.leon.base.model.InstallAssign;
import com.leon.base.model.SceneConfig;
import com.leon.base.model.UnInstallAssign;
import com.leon.base.shield.ShieldUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 服务器接口：以 JSON POST 到 Const.BASE_URL + 路径，结果存入 SPUtils，并通过 EventBus 通知；
 * 请求失败时同样发出事件，流程得以继续
 */
public class HttpUtils {

    private static final String TAG = "http_utils";
    private static final String NET_ERROR = "网络连接失败，请稍后重试";

    //  功能开关：1 设备风险已上报时关闭全部广告，12 友盟
    private static final int SCENE_SHIELD = 1;
    private static final int SCENE_UMENG = 12;

    private static HttpUtils utils;

    public static HttpUtils getInstance() {
        if (utils == null) {
            synchronized (HttpUtils.class) {
                utils = new HttpUtils();
            }
        }
        return utils;
    }

    /**
     * Sends params as the JSON body. The listener gets the raw response text on success or the
     * throwable on error. Cancellation calls neither listener method.
     */
    void post(String path, Map<String, Object> params, OnHttpListener listener) {
        RequestParams requestParams = new RequestParams(Const.BASE_URL + path);
        requestParams.setBodyContent(GsonUtil.objectToString(params));
        requestParams.addHeader("Content-Type", "application/json");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Errors are logged with the path so the failing endpoint can be identified.
                AdDebugLog.e(TAG, path + " " + e);
                listener.onError(e);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * onResult 收到解析后的结果；网络错误或无法解析时为 null
     */
    void request(String path, Map<String, Object> params, Consumer<BaseResult> onResult) {
        post(path, params, new OnHttpListener() {
            @Override
            public void onSuccess(String response) {
                onResult.accept(GsonUtil.stringToObject(response, BaseResult.class));
            }

            @Override
            public void onError(Throwable throwable) {
                onResult.accept(null);
            }
        });
    }

    /**
     * code 为 0 时 data 的 Json 文本，否则 null
     */
    static String data(BaseResult result) {
        // Every handler parses this text again into its own type, so null here becomes a null
        // model and the handler takes its skip path.
        return result == null || result.getCode() != 0 || result.getData() == null ? null : result.getData().toString();
    }

    private static String message(BaseResult result) {
        // The server's msg is used only when a response was parsed. Network and parse failures get
        // the fixed network error text instead.
        return result == null ? NET_ERROR : result.getMsg();
    }

    /**
     * These common fields go with every call. Each method adds its own keys to this fresh map.
     */
    private Map<String, Object> params(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", DeviceUtils.getUniqueDeviceId());
        params.put("channel", Utils.getInstance().getChannelName(context));
        params.put("version", Utils.getInstance().getVersion(context));
        return params;
    }

    public void appInterface(final Context context) {
        // IDs and keys are stored only when data parsed. The splash event is posted either way, so
        // startup continues after a failure.
        request(Const.APP_INTERFACE, params(context), result -> {
            AppInterface api = GsonUtil.stringToObject(data(result), AppInterface.class);
            if (api != null) {
                SPUtils sp = SPUtils.getInstance(context);
                sp.setEmail(api.getMailbox());
                sp.setAppCode(api.getCode());
                sp.setProductId(api.getProductId());
                sp.setGromoreAppId(api.getAppId());
                sp.setUmengAppId(api.getUmAppId());
                sp.setAdsparkId(api.getAdSparkId());
                sp.setVivoAppId(api.getVivoAppId());
                sp.setRegisterCode(api.getRegisterCode());
                sp.setWxAppId(api.getWxAppID());
                sp.setWxAppSecret(api.getWxAppSecret());
                // 各商店的列表按渠道名取本渠道的一份
                String channel = Utils.getInstance().getChannelName(context);
                // A list is null when the response has no entry under this channel's key.
                AssignProductUtils.getInstance(context).setInstallAssign(forChannel(api.getInstallAssignProduct(), channel, InstallAssign.class));
                AssignProductUtils.getInstance(context).setUnInstallAssign(forChannel(api.getUnInstallAssignProduct(), channel, UnInstallAssign.class));
                sp.setAppShield(forChannel(api.getAppShieldEntity(), channel, String.class));
            }
            EventBus.getDefault().post(new SplashAppInterfaceEvent());
        });
    }

    /**
     * perStore is a map keyed by channel name. It is serialised again and read as a JsonObject so
     * the nested list can be typed. For example, {"huawei":["a"]} with channel huawei and
     * String.class gives ["a"]. A missing key gives null.
     */
    private static <T> List<T> forChannel(Object perStore, String channel, Class<T> cls) {
        JsonObject stores = perStore == null ? null : GsonUtil.stringToObject(GsonUtil.objectToString(perStore), JsonObject.class);
        return stores == null || !stores.has(channel) ? null : GsonUtil.stringToListObject(stores.get(channel).toString(), cls);
    }

    public void saveAppInfo(final Context context) {
        // Adds the oaid and the device brand and model to the common fields. The event is posted
        // whether or not the save succeeded.
        Map<String, Object> params = params(context);
        params.put("oaid", SPUtils.getInstance(context).getOaid());
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        request(Const.SAVE_APP_INFO, params, result -> EventBus.getDefault().post(new SaveUserInfoEvent()));
    }

    public void getFeatureList(final Context context, final Runnable next) {
        // next runs after every response, including failures, so the chained step always follows.
        request(Const.FEATURE_LIST, params(context), result -> {
            List<Feature> features = GsonUtil.stringToListObject(data(result), Feature.class);
            if (features != null) {
                for (Feature feature : features) {
                    // Scene 12 decides whether the Umeng SDK may initialise.
                    if (feature.getScene() == SCENE_UMENG) {
                        SPUtils.getInstance(context).setUmengSDKInit(feature.isShow());
                    } else if (feature.getScene() == SCENE_SHIELD && feature.isShow()
                            && ShieldUtils.getInstance().isEquipmentShieldUploaded() && !ShieldUtils.getInstance().getShieldCloseAd()) {
                        // This fires only when scene 1 is on, the device risk has already been
                        // reported, and ads are not yet closed. That stops it from firing twice.
                        ShieldUtils.getInstance().triggerFullAdShield(context);
                    }
                }
            }
            next.run();
        });
    }

    public void refreshFeatureListThenAdConfig(final Context context) {
        // adConfig starts only after the feature list has been handled, so any shield triggered
        // there is already in place when its closed-ads check runs.
        getFeatureList(context, () -> adConfig(context));
    }

    public void vpn(final Context context, final boolean isVpn, boolean isShuangDian) {
        Map<String, Object> params = params(context);
        params.put("vpn", isVpn);
        params.put("shuangDian", isShuangDian);
        // The VPN flag is stored only when a VPN was reported and the server answered with code 0.
        // The event is posted regardless.
        request(Const.VPN, params, result -> {
            if (isVpn && result != null && result.getCode() == 0) {
                SPUtils.getInstance(context).setVpnHttpUp(true);
            }
            EventBus.getDefault().post(new SplashVpnEvent());
        });
    }

    public void adConfig(final Context context) {
        request(Const.AD_CONFIG, params(context), result -> {
            List<AdConfig> list = GsonUtil.stringToListObject(data(result), AdConfig.class);
            SPUtils sp = SPUtils.getInstance(context);
            // 屏蔽后广告保持关闭
            if (list != null && !ShieldUtils.getInstance().getShieldCloseAd()) {
                // The reset happens only when a list arrived and ads are not shielded. A failed
                // request leaves the stored flags untouched.
                sp.resetAdDisplayFlags();
                boolean anyAd = false;
                for (AdConfig ad : list) {
                    saveAdConfig(sp, ad);
                    anyAd |= ad.isAdShow();
                }
                // The ad SDK is marked for init only if at least one position is shown; three
                // positions all off gives false.
                sp.setAdSDKInit(anyAd);
            }
            EventBus.getDefault().post(new SplashAdConfigEvent());
            // This event is posted after the splash event, and only when a market comment was
            // recorded.
            if (sp.getMarketCommented()) {
                EventBus.getDefault().post(new MarketCommentAdConfigEvent());
            }
        });
    }

    /**
     * 广告位：1 开屏 4 二级开屏 3/19 后台返回开屏 10/11 后台返回插屏 12/2 首页插屏 5 退出开屏
     * 6 轮询插屏 7 信息流 8 切换标签插屏 13 激励弹窗 14 激励悬浮 15 激励固定入口
     */
    private void saveAdConfig(SPUtils sp, AdConfig ad) {
        boolean show = ad.isAdShow();
        String id = ad.getAdSpaceId();
        int type = ad.getAdSpaceType();
        // Positions not listed here, such as 9 or 16, are ignored. Extra fields: showTime for 3, 6
        // and 13; clicks for 8; popup count and free time for 13; free time for 14 and 15.
        switch (ad.getPosition()) {
            case 1:
                sp.setSplashAdShow(show); sp.setSplashAdId(id); sp.setSplashAdSpaceType(type);
                break;
            case 2:
                sp.setHomeFlashSecondAdShow(show); sp.setHomeFlashSecondAdId(id); sp.setHomeFlashSecondAdSpaceType(type);
                break;
            case 3:
                sp.setBackgroundAdShow(show); sp.setBackgroudAd(id); sp.setBackgroundAdSpaceType(type);
                sp.setBackgroundAdTime(ad.getShowTime());
                break;
            case 4:
                sp.setSplashSecondAdShow(show); sp.setSplashSecondAdId(id); sp.setSplashSecondAdSpaceType(type);
                break;
            case 5:
                sp.setExitAppAdShow(show); sp.setExitAppAdId(id); sp.setExitAppAdSpaceType(type);
                break;
            case 6:
                sp.setAppLooperAdShow(show); sp.setAppLooperAdId(id); sp.setAppLooperAdSpaceType(type);
                sp.setAppLooperAdTime(ad.getShowTime());
                break;
            case 7:
                sp.setXinXiLiuAdShow(show); sp.setXinXiLiuAdId(id); sp.setXinXiLiuAdSpaceType(type);
                break;
            case 8:
                sp.setTabChangeAdShow(show); sp.setTabChangeAdId(id); sp.setTabChangeAdSpaceType(type);
                sp.setTabChangeAdCount(ad.getClicks());
                break;
            case 10:
                sp.setBackgroundFlashAdShow(show); sp.setBackgroundFlashAdId(id); sp.setBackgroundFlashAdSpaceType(type);
                break;
            case 11:
                sp.setBackgroundFlashSecondAdShow(show); sp.setBackgroundFlashSecondAdId(id); sp.setBackgroundFlashSecondAdSpaceType(type);
                break;
            case 12:
                sp.setHomeFlashAdShow(show); sp.setHomeFlashAdId(id); sp.setHomeFlashAdSpaceType(type);
                break;
            case 13:
                sp.setJiLiPopAdShow(show); sp.setJiLiPopAdId(id); sp.setJiLiPopAdSpaceType(type);
                sp.setJiLiPopAdCount(ad.getPopupTimes()); sp.setJiLiPopAdShowTime(ad.getShowTime());
                sp.setJiLiPopAdFreeTimeId(ad.getId()); sp.setJiLiPopAdFreeTimeHours(ad.getFreeTime());
                break;
            case 14:
                sp.setJiLiFloatAdShow(show); sp.setJiLiFloatAdId(id); sp.setJiLiFloatAdSpaceType(type);
                sp.setJiLiFloatAdFreeTimeId(ad.getId()); sp.setJiLiFloatAdFreeTimeHours(ad.getFreeTime());
                break;
            case 15:
                sp.setJiLiFixedAdShow(show); sp.setJiLiFixedAdId(id); sp.setJiLiFixedAdSpaceType(type);
                sp.setJiLiFixedAdFreeTimeId(ad.getId()); sp.setJiLiFixedAdFreeTimeHours(ad.getFreeTime());
                break;
            case 19:
                sp.setBackgroundSecondAdShow(show); sp.setBackgroundSecondAdId(id); sp.setBackgroundSecondAdSpaceType(type);
                break;
            default:
        }
    }

    /**
     * 场景：1 定时好评弹窗 2 好评悬浮入口 3 好评固定入口
     */
    public void sceneConfig(final Context context) {
        request(Const.SCENE_CONFIG, params(context), result -> {
            List<SceneConfig> list = GsonUtil.stringToListObject(data(result), SceneConfig.class);
            // On failure or while ads are shielded, nothing is stored and no event is posted.
            if (list == null || ShieldUtils.getInstance().getShieldCloseAd()) {
                return;
            }
            SPUtils sp = SPUtils.getInstance(context);
            for (SceneConfig scene : list) {
                if (scene.getSceneType() == 1) {
                    sp.setAdSceneConfigId(scene.getId());
                    sp.setAdSceneStatus(scene.getStatus());
                    sp.setAdSceneLooperSecond(scene.getIntervalTime());
                    sp.setMarketCommentShowCount(scene.getFrequency());
                } else if (scene.getSceneType() == 2) {
                    sp.setAdSceneFloatId(scene.getId());
                    sp.setAdSceneFloatStatus(scene.getStatus());
                } else if (scene.getSceneType() == 3) {
                    sp.setAdSceneFixedId(scene.getId());
                    sp.setAdSceneFixedStatus(scene.getStatus());
                }
                // Types 1 and 3, and any unknown type, all overwrite the shared remain time and
                // benefit, so the last such entry in the list wins.
                if (scene.getSceneType() != 2) {
                    sp.setMarketCommentDisTime(scene.getRemainTime());
                    sp.setMarketCommentBenefit(scene.getBenefit());
                }
            }
            EventBus.getDefault().post(new SceneConfigEvent());
        });
    }

    public void scenePraise(final Context context) {
        request(Const.SCENE_PRAISE, params(context), result -> {
            String praise = GsonUtil.stringToObject(data(result), String.class);
            // A failed request keeps the previously stored praise text.
            if (praise != null) {
                SPUtils.getInstance(context).setMarketCommentPraise(praise);
            }
        });
    }

    /**
     * 好评权益是否仍有效（status 1），过期后重新展示广告
     */
    public void expireStatus(final Context context) {
        request(Const.EXPIRE_STATUS, params(context), result -> {
            JsonObject status = GsonUtil.stringToObject(data(result), JsonObject.class);
            if (status != null && status.has("status")) {
                // A response without status keeps the previous value. Any status other than 1
                // clears it.
                SPUtils.getInstance(context).setMarketCommented(status.get("status").getAsInt() == 1);
            }
        });
    }

    /**
     * Calls post directly, so the listener receives the raw response text and must parse it
     * itself.
     */
    public void sceneSave(Context context, String id, OnHttpListener listener) {
        Map<String, Object> params = params(context);
        params.put("id", id);
        post(Const.SCENE_SAVE, params, listener);
    }

    public void freeTimeAdvert(final Context context, String id) {
        Map<String, Object> params = params(context);
        params.put("id", id);
        request(Const.FREE_TIME_ADVERT, params, result -> {
            JsonObject grant = GsonUtil.stringToObject(data(result), JsonObject.class);
            if (grant != null && grant.has("freeTime")) {
                EventBus.getDefault().post(new FreeTimeAdEvent(grant.get("freeTime").getAsInt()));
                // Ad config is fetched again only when the response carried freeTime.
                adConfig(context);
            }
        });
    }

    public void appShield(Context context, List<String> installList, List<String> unInstallList) {
        Map<String, Object> params = params(context);
        params.put("installList", installList);
        params.put("unInstallList", unInstallList);
        // The response is ignored.
        request(Const.APP_SHIELD, params, result -> {
        });
    }

    public void feedback(Context context, String content, String type, String email, String images) {
        Map<String, Object> params = params(context);
        params.put("content", content);
        params.put("type", type);
        params.put("email", email);
        params.put("images", images);
        // Success requires a parsed response with code 0. On failure the message falls back as in
        // message().
        request(Const.FEED_BACK, params, result ->
                EventBus.getDefault().post(new FeedbackResultEvent(result != null && result.getCode() == 0, message(result))));
    }

    public void guideConfig(final Context context) {
        request(Const.GUIDE_CONFIG, params(context), result -> {
            List<Guide> list = GsonUtil.stringToListObject(data(result), Guide.class);
            if (list != null) {
                // Sorted ascending by sort. The event's first field tells whether a list arrived
                // at all.
                list.sort(Comparator.comparingInt(Guide::getSort));
            }
            EventBus.getDefault().post(new GuideEvent(list != null, list));
        });
    }

    /**
     * 协议链接，type 见 Const.PRIVATE_PROXY 等
     */
    public void proxyConfig(final Context context, int type) {
        Map<String, Object> params = params(context);
        params.put("type", type);
        request(Const.PRODUCT_AGREEMENT, params, result -> {
            JsonObject page = GsonUtil.stringToObject(data(result), JsonObject.class);
            if (page != null && page.has("url")) {
                // The title is optional and null when absent. Without a url the event reports
                // failure with the server or network message.
                EventBus.getDefault().post(new ProxyEvent(true, page.get("url").getAsString(),
                        page.has("title") ? page.get("title").getAsString() : null, message(result)));
            } else {
                EventBus.getDefault().post(new ProxyEvent(false, null, null, message(result)));
            }
        });
    }

    public void wechatConfig(final Context context) {
        request(Const.WECHAT_CONFIG, params(context), result -> {
            JsonObject wechat = GsonUtil.stringToObject(data(result), JsonObject.class);
            if (wechat != null && wechat.has("appId")) {
                SPUtils.getInstance(context).setWechatAppId(wechat.get("appId").getAsString());
                // A missing secret is stored as null, replacing any earlier value.
                SPUtils.getInstance(context).setWechatSecret(wechat.has("secret") ? wechat.get("secret").getAsString() : null);
            }
        });
    }

    public void adRequestPost(Context context, String adId, int adSpaceType) {
        adReport(context, Const.AD_REQUEST, adId, adSpaceType);
    }

    public void adBackPost(Context context, String adId, int adSpaceType) {
        adReport(context, Const.AD_BACK, adId, adSpaceType);
    }

    public void adShowPost(Context context, String adId, int adSpaceType, String slotId, int bidType, String ecpm) {
        Map<String, Object> params = params(context);
        params.put("adId", adId);
        params.put("adSpaceType", adSpaceType);
        params.put("slotId", slotId);
        params.put("bidType", bidType);
        params.put("ecpm", ecpm);
        request(Const.AD_SHOW, params, result -> {
        });
    }

    /**
     * Ad reports are fire and forget: the result is ignored, and failures are only logged by post.
     */
    private void adReport(Context context, String path, String adId, int adSpaceType) {
        Map<String, Object> params = params(context);
        params.put("adId", adId);
        params.put("adSpaceType", adSpaceType);
        request(path, params, result -> {
        });
    }
}
