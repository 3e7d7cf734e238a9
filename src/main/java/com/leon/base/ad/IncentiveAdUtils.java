/*
 * Loads and shows one rewarded video per incentiveAd call, then reports through
 * OnIncentiveAdListener whether the reward was valid. incentiveAd resets state and posts a request
 * report, and loadRewardVideoAd builds the slot and registers the load listener. The cached
 * callback stores the ad and shows it, and the interaction listener handles show, reward and
 * close. rewardDisplayed ties show and close to FullscreenAdMutex, so the count rises once on show
 * and falls at most once, even when both a video error and a close arrive. A load failure and a
 * close both end in onIncentiveAdClose; a failed load reports false.
 */
package com.leon.base.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.leon.base.listener.OnIncentiveAdListener;
import com.leon.base.utils.HttpUtils;

public class IncentiveAdUtils {

    private static IncentiveAdUtils utils;
    private final String TAG = "incentive_ad";
    private String mMediaId;
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;
    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;
    private Activity activity;
    private OnIncentiveAdListener onIncentiveAdListener;
    private boolean isValid = false;
    private int spaceType;
    private boolean rewardDisplayed;

    /**
     * Each call replaces the static field with a new instance, so every request has its own
     * listeners and state.
     */
    public static IncentiveAdUtils getInstance() {
        utils = new IncentiveAdUtils();
        return utils;
    }

    /**
     * 激励广告
     *
     * @param activity             Activity
     * @param mTTAdId              广告ID
     * @param onIncentiveAdListener OnIncentiveAdListener
     */
    public void incentiveAd(Activity activity, String mTTAdId, int spaceType, OnIncentiveAdListener onIncentiveAdListener) {
        // Reset before loading so an earlier request's reward or shown state cannot carry over.
        isValid = false;
        rewardDisplayed = false;
        this.activity = activity;
        this.mMediaId = mTTAdId;
        this.spaceType = spaceType;
        // The request report is posted before loading starts, whether or not the load later
        // succeeds.
        HttpUtils.getInstance().adRequestPost(this.activity, this.mMediaId, this.spaceType);
        this.onIncentiveAdListener = onIncentiveAdListener;
        Log.e(TAG, "广告位id " + mMediaId);
        loadRewardVideoAd();
    }


    /**
     * Orientation 1, the reward name and the amount 100 are fixed for every slot; only the code id
     * changes. The listeners are rebuilt before each load.
     */
    private void loadRewardVideoAd() {
        //封装AdSlot请求参数
        AdSlot adSlot =
                new AdSlot.Builder()
                        .setCodeId(mMediaId)
                        .setOrientation(1)
                        .setMediationAdSlot(new MediationAdSlot.Builder().setRewardName("rewardName").setRewardAmount(100).build())
                        .build();
        //创建TTAdNative对象
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //初始化广告监听器
        initListeners();
        //调用loadRewardVideoAd加载广告
        ttAdNative.loadRewardVideoAd(adSlot, mRewardVideoListener);
    }

    private void showRewardVideoAd() {
        // Guards against a show before a load callback has stored the ad; apart from the log it
        // returns silently.
        if (mTTRewardVideoAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The interaction listener must be attached before showing, or onAdShow and onAdClose
        // would not reach this object.
        mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        mTTRewardVideoAd.showRewardVideoAd(activity);
        // The back report goes out right after the show request, before onAdShow confirms the ad
        // appeared.
        HttpUtils.getInstance().adBackPost(activity, mMediaId, spaceType);
    }

    private void initListeners() {
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "reward load fail: errCode: " + code + ", errMsg: " + message);
                // A failed load is reported as a close without reward, so a caller with a listener
                // still hears back when no ad loads.
                if (onIncentiveAdListener != null)
                    onIncentiveAdListener.onIncentiveAdClose(false);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG, "reward load success");
                // Stored here, but the ad is shown only from the cached callback that receives the
                // ad.
                mTTRewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "reward cached success");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.i(TAG, "reward cached success 2");
                mTTRewardVideoAd = ad;
                // This is the only path in the class that calls showRewardVideoAd.
                showRewardVideoAd();
            }

        };
        mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.i(TAG, "reward show");
                // Set before the mutex is raised so dismissRewardIfShown pairs exactly one dismiss
                // with this show.
                rewardDisplayed = true;
                FullscreenAdMutex.onFullscreenAdShow("incentive");
                MediationBaseManager mediationManager = mTTRewardVideoAd.getMediationManager();
                // When the mediation manager or ecpm info is missing, the show report still goes
                // out with an empty slot key, bidding type 0 and an empty ecpm.
                String slotKey = "";
                int reqBiddingType = 0;
                String ecpm = "";
                if (mediationManager != null) {
                    MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    if (showEcpm != null) {
                        slotKey = showEcpm.getSlotId();
                        reqBiddingType = showEcpm.getReqBiddingType();
                        ecpm = showEcpm.getEcpm();
                    }
                }
                HttpUtils.getInstance().adShowPost(activity, mMediaId, spaceType, slotKey, reqBiddingType, ecpm);
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "reward click");
            }

            @Override
            public void onAdClose() {
                // The mediation manager is destroyed before the mutex is released and the listener
                // is told. isValid comes from onRewardArrived and stays false if that callback
                // never fired.
                mTTRewardVideoAd.getMediationManager().destroy();
                Log.i(TAG, "reward close");
                dismissRewardIfShown();
                if (onIncentiveAdListener != null)
                    onIncentiveAdListener.onIncentiveAdClose(isValid);
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "reward onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.i(TAG, "reward onVideoError");
                // A video error releases the mutex slot; a later onAdClose finds rewardDisplayed
                // false and only notifies the listener.
                dismissRewardIfShown();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String
                    errorMsg) {
                Log.i(TAG, "reward onRewardVerify");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // Kept for onAdClose, the only place the validity reaches the caller.
                isValid = isRewardValid;
                Log.e(TAG, "reward onRewardArrived 奖励是否有效 " + isRewardValid);
            }

            @Override
            public void onSkippedVideo() {
                Log.i(TAG, "reward onSkippedVideo");
            }

        };
    }

    private void dismissRewardIfShown() {
        // The flag makes release idempotent: after an error followed by a close, only the first
        // call decrements FullscreenAdMutex.
        if (rewardDisplayed) {
            rewardDisplayed = false;
            FullscreenAdMutex.onFullscreenAdDismiss("incentive");
        }
    }

}
