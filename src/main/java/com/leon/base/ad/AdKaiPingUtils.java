/*
 * Runs one splash ad flow at a time. showAd stores the screen's context, container, ad id and
 * space type, resets the counters and calls loadSplashAdInternal, which reports the request,
 * builds a slot and asks the SDK to load with a 5000 ms timeout. Load and render failures both go
 * to handleSplashLoadFailed. It schedules another load on the main thread after 800 ms until the
 * retry limit is reached, then posts SplashAdCloseEvent(false). A successful render puts the ad
 * view in the container, and closing the ad posts SplashAdCloseEvent(true). The splashFinished
 * flag and the shared main-thread handler stop late callbacks and queued retries from acting after
 * the flow ends.
 */
package com.leon.base.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.leon.base.event.SplashAdCloseEvent;
import com.leon.base.utils.AdDebugLog;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.LogUtil;
import com.leon.base.utils.ScreenUtils;
import com.leon.base.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class AdKaiPingUtils {
   private static AdKaiPingUtils utils;
	private static final int SPLASH_LOAD_TIMEOUT_MS = 5000;
	private static final int MAX_SPLASH_RETRY = 2;
	private static final int SPLASH_RETRY_DELAY_MS = 800;

	private final String TAG = "ad_log";
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String adId;
	private int spaceType;
	private Context splashContext;
	private FrameLayout splashContainer;
	/**
	 * Counts the retries already scheduled in the current flow. It is compared against the limit
	 * returned by FirstInstallAdSession.splashMaxRetry.
	 */
	private int splashRetryCount;
	/**
	 * Set when the SDK reports the ad shown and cleared by dismissSplashIfShown, so
	 * FullscreenAdMutex gets one dismiss for each show.
	 */
	private boolean splashDisplayed;
	/**
	 * True once the flow has rendered an ad, given up or been torn down. Every load path and SDK
	 * callback returns early while it is set.
	 */
	private boolean splashFinished;
	/**
	 * Reset at the start of each load, so an attempt that reports both a load failure and a render
	 * failure counts as one retry, not two.
	 */
	private boolean failureHandledForAttempt;
	private CSJSplashAd mCsjSplashAd;
	private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
	private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;

	/**
	 * Returns one shared instance, so every caller reads and writes the same flow fields.
	 */
	public static AdKaiPingUtils getInstance() {
		if (utils == null) {
			synchronized (AdKaiPingUtils.class) {
				utils = new AdKaiPingUtils();
			}
		}
		return utils;
	}

	public void showAd(Context context, String adId, int spaceType, FrameLayout frameLayout) {
		this.adId = adId;
		this.spaceType = spaceType;
		this.splashContext = context;
		this.splashContainer = frameLayout;
		this.splashRetryCount = 0;
		this.splashFinished = false;
		this.splashDisplayed = false;
		// Drops any retry still queued from an earlier flow; otherwise it could fire and start a
		// second load using the new fields.
		mainHandler.removeCallbacksAndMessages(null);
		AdDebugLog.d(TAG, "开屏广告 showAd adId=" + adId + ", spaceType=" + spaceType
				+ ", firstSession=" + FirstInstallAdSession.isActive(context));
		loadSplashAdInternal();
	}

	private void loadSplashAdInternal() {
		// A retry queued before success, final failure or onDestory stops here, as does any call
		// made after onDestory cleared the context and container.
		if (splashFinished || splashContext == null || splashContainer == null) {
			return;
		}
		failureHandledForAttempt = false;
		MediationAdSlot mMediationAdSlot = new MediationAdSlot.Builder()
				.setSplashPreLoad(true)
				.setExtraObject("show_adn_load_error_detail", true)
				.build();
		// Every attempt is reported through HttpUtils.adRequestPost before the SDK load starts,
		// retries included.
		HttpUtils.getInstance().adRequestPost(splashContext, adId, spaceType);
		Log.d("ad_gromore", "启动页广告位id " + adId + ", retry=" + splashRetryCount);
		AdSlot mAdSlot = new AdSlot.Builder()
				.setCodeId(adId)
				.setMediationAdSlot(mMediationAdSlot)
				.setImageAcceptedSize(
						ScreenUtils.getInstance().getScreenWidth(splashContext),
						ScreenUtils.getScreenRealHeight(splashContext))
				.build();
		TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(splashContext);
		// The listeners are rebuilt for each attempt and capture the container current at that
		// time.
		initListeners(splashContainer);
		mTTAdNative.loadSplashAd(mAdSlot, mCSJSplashAdListener, SPLASH_LOAD_TIMEOUT_MS);
	}

	private void handleSplashLoadFailed(int code, String msg) {
		if (splashFinished || failureHandledForAttempt) {
			return;
		}
		failureHandledForAttempt = true;
		// The limit is MAX_SPLASH_RETRY (2) normally and 4 while the first-install session is
		// active. Example with limit 2: the first failure moves the count from 0 to 1, the second
		// from 1 to 2, and the third finds 2 < 2 false and ends the flow, so three loads run in
		// total.
		int maxRetry = FirstInstallAdSession.splashMaxRetry(splashContext, MAX_SPLASH_RETRY);
		AdDebugLog.e(TAG, "开屏广告 loadFail code=" + code + " msg=" + msg
				+ ", retry=" + splashRetryCount + "/" + maxRetry
				+ ", firstSession=" + FirstInstallAdSession.isActive(splashContext)
				+ ", adId=" + adId);
		if (splashRetryCount < maxRetry) {
			splashRetryCount++;
			// The delayed load runs on the main looper; finishSplashAsFailed and onDestory remove
			// it before it fires.
			mainHandler.postDelayed(this::loadSplashAdInternal, SPLASH_RETRY_DELAY_MS);
			return;
		}
		finishSplashAsFailed();
	}

	private void finishSplashAsFailed() {
		if (splashFinished) {
			return;
		}
		splashFinished = true;
		// Cancels queued retries before subscribers are told the splash is over.
		mainHandler.removeCallbacksAndMessages(null);
		AdDebugLog.e(TAG, "开屏广告全部重试失败，进入下一环节 adId=" + adId);
		EventBus.getDefault().post(new SplashAdCloseEvent(false));
	}

	private void initListeners(FrameLayout container) {
		mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
			@Override
			public void onSplashRenderSuccess(CSJSplashAd ad) {
				// A flow already ended by onDestory or by the final failure renders nothing.
				if (splashFinished) {
					return;
				}
				// Marking the flow finished here turns later failure callbacks and queued retries
				// into no-ops, so adBackPost is sent once per flow.
				splashFinished = true;
				mainHandler.removeCallbacksAndMessages(null);
				HttpUtils.getInstance().adBackPost(container.getContext(), adId, spaceType);
				AdDebugLog.d(TAG, "开屏广告 onSplashRenderSuccess, retry=" + splashRetryCount);
				LogUtil.getInstance().d(TAG, "开屏广告 onSplashRenderSuccess ");
				mCsjSplashAd = ad;
				//设置SplashView的交互监听器
				ad.setSplashAdListener(mCSJSplashInteractionListener);
				//获取SplashView
				View view = ad.getSplashView();

				int width = container.getWidth();
				int height = container.getHeight();
				Log.d("ad_kp", "width " + width + " , height " + height);
				// The view is detached from any earlier parent first, because a View can have only
				// one parent.
				UIUtils.removeFromParent(view);
			container.removeAllViews();
			container.addView(view);
				int adWidth = view.getWidth();
				int adHeight = view.getHeight();
				Log.d("ad_kp", "adWidth " + adWidth + " , adHeight " + adHeight);
			}

			@Override
			public void onSplashLoadSuccess(CSJSplashAd ad) {
				AdDebugLog.d(TAG, "开屏广告 onSplashLoadSuccess");
				LogUtil.getInstance().d(TAG, "onSplashLoadSuccess ");
			}

			@Override
			public void onSplashLoadFail(CSJAdError error) {
				LogUtil.getInstance().e(TAG, "开屏广告 onSplashLoadFail " + error.getCode() + " , " + error.getMsg());
				handleSplashLoadFailed(error.getCode(), error.getMsg());
			}

			@Override
			public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
				LogUtil.getInstance().e(TAG, "开屏广告 onSplashRenderFail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
				handleSplashLoadFailed(error.getCode(), error.getMsg());
			}
		};

		mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
			@Override
			public void onSplashAdShow(CSJSplashAd ad) {
				AdDebugLog.d(TAG, "开屏广告 onSplashAdShow");
				// Recorded so that the close path releases FullscreenAdMutex only after a show.
				splashDisplayed = true;
				FullscreenAdMutex.onFullscreenAdShow("splash");
				LogUtil.getInstance().d(TAG, "开屏广告 onSplashAdShow ");
				String adn_slotId = "";
				String adn_slotPrice = "";
				int bidding_type = 0;
				// The report values stay as empty strings and 0 when the mediation manager or its
				// shown-ecpm info is null.
				MediationBaseManager mediationManager = ad.getMediationManager();
				if (mediationManager != null) {
					MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
					if (showEcpm != null) {
						adn_slotId =  showEcpm.getSlotId();
						bidding_type =  showEcpm.getReqBiddingType();
						adn_slotPrice =  showEcpm.getEcpm();
					}
				}
				HttpUtils.getInstance().adShowPost(container.getContext(), adId, spaceType,adn_slotId,bidding_type,adn_slotPrice);
			}

			@Override
			public void onSplashAdClick(CSJSplashAd ad) {
				LogUtil.getInstance().d(TAG, "开屏广告 onSplashAdClick");
			}

			@Override
			public void onSplashAdClose(CSJSplashAd ad, int closeType) {
				AdDebugLog.d(TAG, "开屏广告 onSplashAdClose");
				// Releases the fullscreen mutex before the close event is posted.
				dismissSplashIfShown();
				LogUtil.getInstance().d(TAG, "开屏广告 onSplashAdClose");
				if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
					mCsjSplashAd.getMediationManager().destroy();
				}
				 // The true value tells a close apart from the false value posted by
				 // finishSplashAsFailed.
				 EventBus.getDefault().post(new SplashAdCloseEvent(true));
			}
		};
	}

	/**
	 * Only the first call after a show notifies FullscreenAdMutex; later calls return at the flag
	 * check.
	 */
	private void dismissSplashIfShown() {
		if (!splashDisplayed) {
			return;
		}
		splashDisplayed = false;
		FullscreenAdMutex.onFullscreenAdDismiss("splash");
	}

	/**
	 * Ends the flow and cancels pending retries, so neither a retry nor a late SDK callback starts
	 * a load or renders after teardown; the screen's context, container and ad are released.
	 */
	public void onDestory() {
		splashFinished = true;
		mainHandler.removeCallbacksAndMessages(null);
		if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
			mCsjSplashAd.getMediationManager().destroy();
		}
		splashContext = null;
		splashContainer = null;
		mCsjSplashAd = null;
		// The listeners are dropped too. A later showAd rebuilds them in loadSplashAdInternal
		// through initListeners.
		mCSJSplashAdListener = null;
		mCSJSplashInteractionListener = null;
	}
}
