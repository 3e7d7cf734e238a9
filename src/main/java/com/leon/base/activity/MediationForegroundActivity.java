/*
 * Loads and shows one mediated splash ad using the background ad id and space type stored in
 * SPUtils, and reports the request, return and show events through HttpUtils. initViews calls
 * loadAndShowSplashAd. That method builds both listeners before the SDK load starts. A successful
 * render puts the ad view into fl_content, and the show callback takes the FullscreenAdMutex slot
 * "background_splash". Every ending path (load failure, render failure, click or close) calls
 * pageJump. pageJump releases the mutex once, then either opens the second splash activity or
 * continues to the interstitial, exactly once, and finishes.
 */
package com.leon.base.activity;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.leon.base.R;
import com.leon.base.ad.BackgroundAdChainHelper;
import com.leon.base.ad.FullscreenAdMutex;
import com.leon.base.base.BaseAdActivity;
import com.leon.base.base.BaseApp;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.utils.ScreenUtils;
import com.leon.base.utils.UIUtils;

/**
 * 穿山甲聚合代码位 - 前台 - 启屏广告
 */
public class MediationForegroundActivity extends BaseAdActivity {

    /**
     * The fl_content frame; it holds at most one splash view, because each render clears it first.
     */
    private FrameLayout mSplashContainer;
    //开屏广告加载发起回调接口
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    /**
     * Attached to the ad only after render success, so click and close events arrive after the
     * view is in place.
     */
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;
    //开屏广告
    private CSJSplashAd mCsjSplashAd;
    /**
     * The same tag is used by the second splash activity, so their logs interleave under one name.
     */
    private final String TAG = "foreground_ad";
    /**
     * Both values are read once in loadAndShowSplashAd and sent with each request, back and show
     * report.
     */
    private int spaceType;
    private String adId;
    // 启屏是否已展示（用于互斥 dismiss 的幂等保护）
    private boolean splashDisplayed;
    // 是否已跳转（点击与关闭都会走 pageJump，只跳一次）
    private boolean pageJumped;

    @Override
    protected int getViewId() {
        return R.layout.mediation_activity_foreground;
    }

    @Override
    protected void initViews() {
        // Undone in onDestroy by removeMediationForegroundActivity.
        BaseApp.app.addMediationForegroundActivity(this);

        mSplashContainer = findViewById(R.id.fl_content);

        //加载开屏广告,并且指定代码位
        loadAndShowSplashAd();
    }

    /**
     * The request report is sent before the load starts. initListeners must run before
     * loadSplashAd because the load listener field is passed in directly and is otherwise null;
     * 3500 is the load timeout passed to the SDK.
     */
    private void loadAndShowSplashAd() {
        adId = SPUtils.getInstance(this).getBackgroundAd();
        spaceType = SPUtils.getInstance(this).getBackgroundAdSpaceType();

        // 广告加载
        HttpUtils.getInstance().adRequestPost(this, adId, spaceType);

        //step2:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), ScreenUtils.getScreenRealHeight(this))
                .build();

        //step3:创建开屏广告请求接口
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this);

        //step4:初始化监听回调
        initListeners();

        //step5:请求并且显示广告,注意设置开屏超时时间，需要考虑应用整体的加载速度和开屏广告的稳定性
        ttAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);
    }

    private void initListeners() {
        //创建开屏广告加载结果监听器
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // 广告返回
                HttpUtils.getInstance().adBackPost(MediationForegroundActivity.this, adId, spaceType);

                Log.d(TAG, "splash render success");
                // Kept so that onDestroy can destroy its mediation manager; it stays null if
                // rendering never succeeds.
                mCsjSplashAd = csjSplashAd;
                csjSplashAd.setSplashAdListener(mCSJSplashInteractionListener);
                View splashView = csjSplashAd.getSplashView();
                // A view that still has a parent cannot be added to another ViewGroup, so it is
                // detached first; the container is then cleared so that only this view remains.
                UIUtils.removeFromParent(splashView);
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(splashView);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // Only logged; the view is shown on render success, and a load that succeeds but
                // fails to render still ends in pageJump via onSplashRenderFail.
                Log.d(TAG, "splash load success");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d(TAG, "splash load fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                // With no ad, the chain moves on at once; splashDisplayed is still false, so no
                // mutex dismiss is sent.
                pageJump();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.d(TAG, "splash render fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                pageJump();
            }
        };
        //创建开屏广告显示回调
        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                Log.d(TAG, "splash show");
                // Set before the mutex show so that pageJump knows a matching dismiss is owed.
                splashDisplayed = true;
                FullscreenAdMutex.onFullscreenAdShow("background_splash");

                // 可能为空
                MediationBaseManager mediationManager = csjSplashAd.getMediationManager();
                // These defaults (empty slot id, type 0, empty price) are reported when the
                // mediation manager or its eCPM info is null.
                String showEcpmFromSlotId = "";
                int showEcpmFromAdType = 0;
                String showEcpmPrice = "";
                if (mediationManager != null) {
                    final MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    if (showEcpm != null) {
                        showEcpmFromSlotId = showEcpm.getSlotId();
                        showEcpmFromAdType = showEcpm.getReqBiddingType();
                        showEcpmPrice = showEcpm.getEcpm();
                    }
                }
                // 广告展示
                HttpUtils.getInstance().adShowPost(MediationForegroundActivity.this, adId, spaceType, showEcpmFromSlotId, showEcpmFromAdType, showEcpmPrice);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                Log.d(TAG, "splash click");
                // A click, a close or a failure all lead to pageJump, which may run more than
                // once; the splashDisplayed guard keeps the mutex dismiss single and pageJumped
                // the jump.
                pageJump();
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                // Also reached after a click has already jumped; the guards in pageJump make this
                // second call a no-op.
                pageJump();
            }
        };
    }

    /**
     * The dismiss runs before the pageJumped check, so the mutex is released even if the jump
     * already happened. Example: a click with the splash shown dismisses and jumps; the later
     * close finds both flags already set and returns.
     */
    private void pageJump() {
        dismissSplashIfShown();
        if (pageJumped) {
            return;
        }
        pageJumped = true;
        boolean backgroundSecondAdShow = SPUtils.getInstance(this).getBackgroundSecondAdShow();
        // When the stored flag is true, the second splash activity runs next and continues the
        // chain itself; otherwise the interstitial step starts directly.
        if (backgroundSecondAdShow) {
            // 跳转后台第二个全屏广告
            startActivity(MediationForegroundSecondActivity.class);
        } else {
            // 继续后台广告的插屏流程
            BackgroundAdChainHelper.continueToInterstitial(this);
        }
        finish();
    }

    /**
     * Clearing splashDisplayed first makes the dismiss fire at most once per show.
     */
    private void dismissSplashIfShown() {
        if (splashDisplayed) {
            splashDisplayed = false;
            FullscreenAdMutex.onFullscreenAdDismiss("background_splash");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApp.app.removeMediationForegroundActivity();
        // The manager exists only if render success stored mCsjSplashAd, and it can still be null,
        // so both are checked before destroy.
        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            mCsjSplashAd.getMediationManager().destroy();
        }
    }
}
