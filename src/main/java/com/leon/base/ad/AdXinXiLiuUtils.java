/*
 * Loads one feed ad and places it in a caller's FrameLayout. showAd reports the request and builds
 * a slot asking for one ad with per-network extras. onFeedAdLoad keeps the first ad in mTTFeedAd
 * and calls showFeedAd. showFeedAd attaches a dislike callback, then branches on the mediation
 * manager's isExpress. Template ads get a render listener and render(), and their view is added in
 * onRenderSuccess. Other ads get a view built by FeedAdUtils, which is added at once. Show and
 * render-success callbacks report to HttpUtils with the adId and spaceType kept in the fields.
 */
package com.leon.base.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.leon.base.utils.FeedAdUtils;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.UIUtils;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class AdXinXiLiuUtils {
    private static AdXinXiLiuUtils utils;
    private final String TAG = "xin_xi_liu_ad_utils";
    private String adId;
    private int spaceType;
    private TTFeedAd mTTFeedAd;

    /**
     * Each call stores a new instance in the static field and returns it, so each caller works
     * with its own adId, spaceType and mTTFeedAd.
     */
    public static AdXinXiLiuUtils getInstance(){
        utils = new AdXinXiLiuUtils();
        return utils;
    }

    public void showAd(Activity activity, String adId, int spaceType, FrameLayout frameLayout) {
        this.adId = adId;
        this.spaceType = spaceType;
        // The request is reported before the load starts, whatever the load's outcome.
        HttpUtils.getInstance().adRequestPost(activity, this.adId, this.spaceType);
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        Log.d(TAG, "信息流广告 ad_id " + adId);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(), 0)
                .setAdCount(1) // 请求广告数量为1条
                //---------- 聚合平台相关 ---------------
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        //------gdt------------------
                        .setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                                .setAutoPlayMuted(true)//设置广点通视频播放时静音
                                .setAutoPlayPolicy(1)//自动播放 0：不自动播放 1：WIFI下自动播放（默认） 2：自动播放，但4G网络需要弹窗确认
                                .build())
                        //------baidu-----------------
                        .setExtraObject("key_baidu_request_parameters", new RequestParameters.Builder()
                                .downloadAppConfirmPolicy(2) // 设置app下载弹窗，参考RequestParameters
                                .build())
                        .setExtraObject("key_baidu_cache_video_only_wifi", true)//设置百度视频预加载时是否使用WIFI网络（默认否)
                        // ------ gdt ------------------
                        .setExtraObject("key_gdt_min_video_duration", 1000)//设置视频广告最小播放时长
                        .setExtraObject("key_gdt_max_video_duration", 2000)//设置视频广告最大播放时长
                        .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm) //设置广点通app下载弹窗等级，参考广点通DownAPPConfirmPolicy
                        .build())
                .build();
        // The callbacks capture this call's activity and frameLayout. onError only logs, so a
        // failed load leaves the container as it was.
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "信息流广告 onError , errCode: " + code + ", errMsg: " + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // Only the first returned ad is used, which matches setAdCount(1). A null or empty
                // list leaves mTTFeedAd unchanged and shows nothing.
                if (ads != null && ads.size() > 0) {
                    Log.d(TAG, "信息流广告 onFeedAdLoad");
                    mTTFeedAd = ads.get(0);
                    // 2.调用请求广告返回的广告对象的相关方法
                    showFeedAd(activity,frameLayout);
                } else {
                    Log.d(TAG, "信息流广告  list is null");
                }
            }
        });
    }

    private void showFeedAd(Activity activity, FrameLayout frameLayout) {
        // 3. 创建一个FeedAdView和喜爱Dislike组件
        if (null == mTTFeedAd) {
            Log.i(TAG, "信息流广告 请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // 2.1设置原生广告不喜欢接口回调
        mTTFeedAd.setDislikeCallback(activity, getDislikeCallback(frameLayout));
        // If getMediationManager returns null, neither branch runs and no view is added.
        MediationNativeManager mediationManager = mTTFeedAd.getMediationManager();
        if (mediationManager != null) {
            boolean express = mediationManager.isExpress();
            if (express) {
                // 设置广告互动监听回调 模板Feed广告，需要设置一个模板Feed广告渲染监听器
                mTTFeedAd.setExpressRenderListener(getExpressAdInteractionListener(frameLayout));
                // The outcome arrives later in onRenderSuccess or onRenderFail of the listener set
                // just above.
                mTTFeedAd.render();
            }else{
                // 非模板Feed广告，调用TTFeedAd的getFeedAdView获取广告View对象
                View feedView = FeedAdUtils.getFeedAdFromFeedInfo(mTTFeedAd, activity, getAdInteractionListener());
                // A null view from FeedAdUtils leaves the container untouched.
                if (feedView != null) {
                    UIUtils.removeFromParent(feedView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(feedView);
                }
            }
        }


    }

    private MediationExpressRenderListener getExpressAdInteractionListener(FrameLayout frameLayout) {
        return new MediationExpressRenderListener() {
            @Override
            public void onAdClick() {
                Log.d(TAG, "信息流广告 onAdClick");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "信息流广告 onAdShow");
                String adn_slotId = "";
                String adn_slotPrice = "";
                int bidding_type = 0;
                // Reads the ad from the mTTFeedAd field, not from a callback argument, so it
                // reports whichever ad the field holds when the show fires.
                MediationBaseManager mediationManager = mTTFeedAd.getMediationManager();
                if (mediationManager != null) {
                    MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    if (showEcpm != null) {
                        adn_slotId =  showEcpm.getSlotId();
                        bidding_type =  showEcpm.getReqBiddingType();
                        adn_slotPrice =  showEcpm.getEcpm();
                    }
                }
                // The context comes from the ad's view, not from the FrameLayout captured by this
                // listener.
                HttpUtils.getInstance().adShowPost(mTTFeedAd.getAdView().getContext(), adId, spaceType,adn_slotId,bidding_type,adn_slotPrice);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG, "信息流广告 onRenderFail, errCode: " + code + ", errMsg: " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                // The back report is sent only on a template render success; the non-template path
                // in showFeedAd makes no adBackPost call.
                HttpUtils.getInstance().adBackPost(frameLayout.getContext(), adId, spaceType);
                Log.d(TAG, "信息流广告 onRenderSuccess");
                //模版广告渲染成功后展示广告
                if (mTTFeedAd != null) {
                    View adView = mTTFeedAd.getAdView();
                    // Detaching first and then clearing the container leaves this ad view as its
                    // only child.
                    UIUtils.removeFromParent(adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
        };
    }

    /**
     * Used only for non-template ads. Its callbacks only log, so shows on that path are not sent
     * through adShowPost.
     */
    private TTNativeAd.AdInteractionListener getAdInteractionListener() {
        return new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Log.d(TAG, "feed click");
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Log.d(TAG, "feed show");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Log.d(TAG, "feed creative click");
            }
        };
    }

    /**
     * Only a chosen dislike reason has an effect: it empties the container. onShow and onCancel do
     * nothing.
     */
    private TTAdDislike.DislikeInteractionCallback getDislikeCallback(FrameLayout frameLayout) {
        return new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示条
                frameLayout.removeAllViews();
            }
        };
    }
}
