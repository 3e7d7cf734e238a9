/*
 * Drives a splash screen through a chain of EventBus stages, each handled on the main thread by a
 * @Subscribe method that starts the next step. Once the privacy dialog is accepted, now or on an
 * earlier launch, splashInit sends the first request. The steps that follow are app info save,
 * shield detection, ad and scene config, ad SDK init, an opening ad and an optional second one,
 * and finally a guide screen or goHome. Boolean flags let each stage run once, and clearSplashInit
 * resets most of them so the chain can run again after a shield event. Subclasses supply the
 * content view through getViewBinding or getViewId, and the destination through goHome.
 */
package com.leon.base.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.gyf.immersionbar.ImmersionBar;
import com.leon.base.R;
import com.leon.base.activity.GuideActivity;
import com.leon.base.ad.AdKaiPingSecondUtils;
import com.leon.base.ad.AdKaiPingUtils;
import com.leon.base.dialog.UserAgreeDialog;
import com.leon.base.event.GromoreInitEvent;
import com.leon.base.event.GuideEvent;
import com.leon.base.event.SaveUserInfoEvent;
import com.leon.base.event.SplashAdCloseEvent;
import com.leon.base.event.SplashAdConfigEvent;
import com.leon.base.event.SplashAppInterfaceEvent;
import com.leon.base.event.SplashVpnEvent;
import com.leon.base.listener.OnAdKaiPingSecondListener;
import com.leon.base.listener.OnDownLoadGuideImagesListener;
import com.leon.base.listener.OnUserAgreeListener;
import com.leon.base.model.Guide;
import com.leon.base.shield.ShieldCloseAdEvent;
import com.leon.base.shield.ShieldUtils;
import com.leon.base.utils.AdDebugLog;
import com.leon.base.utils.AppUtils;
import com.leon.base.utils.DownLoadUtils;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.widget.SplashProgressBarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 因每个项目的布局可能不同，所以此为创建Splash页面基类
 */
public class BaseViewSplashActivity<VB extends ViewBinding> extends AppCompatActivity {
    private final String TAG = "splash_aty";
    private UserAgreeDialog userAgreeDialog;
    private ImmersionBar mImmersionBar;

    /**
     * Set when a ShieldCloseAdEvent arrives and never cleared; while true, gromoreInitEvent skips
     * the opening ads and goes straight to pageJump.
     */
    private boolean isShield;
    /**
     * Once-per-run guards for the event stages; clearSplashInit sets all of these back to false.
     */
    private boolean isSaveUserInfo;
    private boolean isVpn;
    private boolean isAdConfig;
    private boolean isGromore;
    private boolean isAdClose;
    /**
     * Not reset by clearSplashInit, so after a shield restart the next SplashAppInterfaceEvent
     * skips saveAppInfo and posts SaveUserInfoEvent itself.
     */
    private boolean isAppInterface;

    private FrameLayout base_content_layout;
    private FrameLayout ad_layout;
    private SplashProgressBarView splash_pb_view;
    private TextView code_tv;
    /**
     * Filled by guideEvent and read later by the download callback, which serialises it for
     * GuideActivity.
     */
    private List<Guide> guideList;

    /**
     * Day-level pattern: two moments on the same calendar day format to equal strings, which
     * currentJiLiPopAdSetting relies on.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns null when the subclass uses getViewId instead of a binding, and after onDestroy.
     */
    protected final VB getBinding() {
        return binding;
    }

    protected VB binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_splash);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        base_content_layout = findViewById(R.id.base_content_layout);
        code_tv = findViewById(R.id.code_tv);
        ad_layout = findViewById(R.id.ad_layout);
        splash_pb_view = findViewById(R.id.splash_pb_view);

        // A non-null binding wins; otherwise a positive id from getViewId is inflated; with
        // neither, the container stays empty.
        binding = getViewBinding(getLayoutInflater());
        if (binding != null) {
            base_content_layout.addView(binding.getRoot());
        } else {
            if (getViewId() > 0) {
                // With a null root the layout's own root layout params are dropped, and addView
                // gives it the FrameLayout's default params.
                View view = LayoutInflater.from(this).inflate(getViewId(), null, false);
                base_content_layout.addView(view);
            }
        }

        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
        code_tv.setText(SPUtils.getInstance(this).getAppCode());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Marks the splash as running; onDestroy sets the flag back to true.
        SPUtils.getInstance(this).setSplashFinish(false);
        currentJiLiPopAdSetting();
        initDialog();
        BaseApp.app.registerNetworkReceiver();

        // Without stored consent nothing starts until the dialog's onAgreen; with consent the
        // chain and the progress bar start at once.
        if (!SPUtils.getInstance(this).getUserAgree()) {
            userAgreeDialog.show();
        } else {
            splashInit();
            splash_pb_view.start();
        }
    }

    /**
     * Override to return an inflated binding; the default null makes onCreate fall back to
     * getViewId.
     */
    protected VB getViewBinding(LayoutInflater inflater) {
        return null;
    }

    protected int getViewId() {
        return 0;
    }

    /**
     * Built on first use and cached, so every later call returns the same ImmersionBar.
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * Subclasses may override for other colours; the status-bar font darkness comes from
     * isStatusBarDarkFont.
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                //默认状态栏字体颜色为黑色
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.black)
                .autoDarkModeEnable(true, 0.2f);
    }

    protected void startActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }

    private void initDialog() {
        // onRefuse finishes the activity before any request is made; onAgreen stores consent so
        // later launches skip the dialog.
        userAgreeDialog = new UserAgreeDialog(this, new OnUserAgreeListener() {
            @Override
            public void onRefuse() {
                //不同意隐私政策 退出应用
                finish();
            }

            @Override
            public void onAgreen() {
                SPUtils.getInstance(BaseViewSplashActivity.this).setUserAgree(true);
                //同意隐私政策，继续下一步
                splashInit();
                splash_pb_view.start();
            }
        });
    }

    /**
     * Resets the stored daily count to 0 and stores today when the stored date is empty or differs
     * from today's string; a date saved on an earlier day no longer matches, while on the same day
     * both values stay untouched.
     */
    private void currentJiLiPopAdSetting() {
        if (TextUtils.isEmpty(SPUtils.getInstance(this).getCurrentJiLiPopAdDate())) {
            SPUtils.getInstance(this).setCurrentJiLiPopAdCount(0);
            SPUtils.getInstance(this).setCurrentJiLiPopAdDate(sdf.format(new Date()));
        } else if (!SPUtils.getInstance(this).getCurrentJiLiPopAdDate().equals(sdf.format(new Date()))) {
            //不是同一天
            SPUtils.getInstance(this).setCurrentJiLiPopAdCount(0);
            SPUtils.getInstance(this).setCurrentJiLiPopAdDate(sdf.format(new Date()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent event) {
        AdDebugLog.d(TAG, "--- shieldCloseAdEvent ---");
        isShield = true;
        ad_layout.setVisibility(View.GONE);
        clearSplashInit();
        HttpUtils.getInstance().appInterface(this);
        BaseApp.app.finishAdActivity();
    }

    @Override
    protected void onDestroy() {
        // The dialog is released before super.onDestroy and the reference cleared so it is not
        // reused.
        if (userAgreeDialog != null) {
            userAgreeDialog.onDestory();
            userAgreeDialog = null;
        }
        binding = null;
        super.onDestroy();
        SPUtils.getInstance(this).setSplashFinish(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Step 1 of the chain; the OAID init comes before the appInterface request.
     */
    protected void splashInit() {
        BaseApp.app.initOAID();
        AdDebugLog.e(TAG, "1 appInterface");
        HttpUtils.getInstance().appInterface(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAppInterfaceEvent(SplashAppInterfaceEvent event) {
        //本地oaid为空时在此处获取
        if (TextUtils.isEmpty(SPUtils.getInstance(this).getOaid())) {
            String oaid = DeviceIdentifier.getOAID(this);
            SPUtils.getInstance(this).setOaid(oaid);
            AdDebugLog.d(TAG, "appInterface \u56de\u8c03\uff0c\u672c\u5730\u83b7\u53d6\u7684oaid " + SPUtils.getInstance(this).getOaid());
        }
        // The first arrival requests saveAppInfo; a later one, after a shield restart, skips the
        // request but still posts SaveUserInfoEvent so the next stage runs.
        if (!isAppInterface) {
            isAppInterface = true;
            //第一次进入 返回 不能在请求save
            AdDebugLog.e(TAG, "2-1 saveAppInfo");
            HttpUtils.getInstance().saveAppInfo(this);
        } else {
            AdDebugLog.e(TAG, "2-2 saveAppInfo \u4e0d\u4f5c\u4e8c\u6b21\u8bf7\u6c42\uff0c\u76f4\u63a5\u8df3\u5230\u4e0b\u4e00\u6b65");
            EventBus.getDefault().post(new SaveUserInfoEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveUserInfoEvent(SaveUserInfoEvent event) {
        // Shield detection and AppUtils init run once per run of the chain; the guard is cleared
        // by clearSplashInit.
        if (!isSaveUserInfo) {
            ShieldUtils.getInstance().detectShield(this);
            isSaveUserInfo = true;
            AdDebugLog.e(TAG, "3 appShield\u3001shuangDianVpn \u53ca getFeatureList");
            AppUtils.getInstance().init(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashVpnEvent(SplashVpnEvent event) {
        // Sends the four config requests once per run.
        if (!isVpn) {
            isVpn = true;
            AdDebugLog.e(TAG, "4 adConfig \u53ca sceneConfig");
            HttpUtils.getInstance().adConfig(this);
            HttpUtils.getInstance().sceneConfig(this);
            HttpUtils.getInstance().scenePraise(this);
            HttpUtils.getInstance().expireStatus(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAdConfigEvent(SplashAdConfigEvent event) {
        if (!isAdConfig) {
            isAdConfig = true;
            //初始化友盟
            AdDebugLog.e(TAG, "5-0 initUmeng " + SPUtils.getInstance(this).getUmengSDKInit());
            BaseApp.app.initUmeng();

            //初始化穿山甲
            AdDebugLog.e(TAG, "5 initGromore " + SPUtils.getInstance(this).getAdSDKInit());
            // If the stored ad-SDK flag is false, no ads are shown at all and goHome is called
            // directly, so no GromoreInitEvent is awaited.
            if (SPUtils.getInstance(this).getAdSDKInit()) {
                BaseApp.app.initGromore(BaseApp.app, getResources().getString(R.string.app_name));
            } else {
                AdDebugLog.e(TAG, "10 \u8fdb\u5165\u9996\u9875");
                goHome();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gromoreInitEvent(GromoreInitEvent event) {
        //走完穿山甲后再走接下来的开屏操作
        if (isShield) {
            pageJump();
        } else {
            if (!isGromore) {
                isGromore = true;
                AdDebugLog.e(TAG, "6 \u5f00\u5c4f " + SPUtils.getInstance(this).getSplashAdShow());
                // Once per run: the first opening ad if enabled, whose close comes back as
                // SplashAdCloseEvent; otherwise the second ad if enabled, whose close or failure
                // leads to pageJump; otherwise goHome.
                if (SPUtils.getInstance(this).getSplashAdShow()) {
                    AdKaiPingUtils.getInstance().showAd(this, SPUtils.getInstance(this).getSplashAdId(),
                            SPUtils.getInstance(this).getSplashAdSpaceType(), ad_layout);
                } else {
                    AdDebugLog.e(TAG, "7 \u4e8c\u6b21\u5f00\u5c4f " + SPUtils.getInstance(this).getSplashSecondAdShow());
                    if (SPUtils.getInstance(this).getSplashSecondAdShow()) {
                        AdKaiPingSecondUtils.getInstance(new OnAdKaiPingSecondListener() {
                            @Override
                            public void onAdClose() {
                                //二级开屏逻辑处理后，进入引导/首页
                                pageJump();
                            }

                            @Override
                            public void onAdFailed() {
                                AdDebugLog.d(TAG, "\u4e8c\u7ea7\u5f00\u5c4f\u52a0\u8f7d\u5931\u8d25\uff0c\u8fdb\u5165\u5f15\u5bfc/\u9996\u9875");
                                pageJump();
                            }
                        }).showAd(this, SPUtils.getInstance(this).getSplashSecondAdId(),
                                SPUtils.getInstance(this).getSplashSecondAdSpaceType(), ad_layout);
                    } else {
                        AdDebugLog.e(TAG, "10 \u8fdb\u5165\u9996\u9875");
                        goHome();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAdCloseEvent(SplashAdCloseEvent event) {
        // Removes the first ad's views so ad_layout can host the second ad. On this path both
        // outcomes of the second ad lead to goHome rather than pageJump, so the guide is not
        // offered here.
        if (!isAdClose) {
            isAdClose = true;
            //开屏被关闭
            ad_layout.removeAllViews();
            AdDebugLog.e(TAG, "8 \u4e8c\u6b21\u5f00\u5c4f " + SPUtils.getInstance(this).getSplashSecondAdShow() + ", firstSplashUserClose=" + event.isUserClosed());
            //在首次开屏(走完穿山甲)成功的情况下，是否展示二次开屏
            if (SPUtils.getInstance(this).getSplashSecondAdShow()) {
                AdKaiPingSecondUtils.getInstance(new OnAdKaiPingSecondListener() {
                    @Override
                    public void onAdClose() {
                        //二级开屏逻辑处理后，进入首页
                        goHome();
                    }

                    @Override
                    public void onAdFailed() {
                        AdDebugLog.d(TAG, "\u4e8c\u7ea7\u5f00\u5c4f\u52a0\u8f7d\u5931\u8d25\uff0c\u8fdb\u5165\u9996\u9875");
                        goHome();
                    }
                }).showAd(this, SPUtils.getInstance(this).getSplashSecondAdId(),
                        SPUtils.getInstance(this).getSplashSecondAdSpaceType(), ad_layout);
            } else {
                AdDebugLog.e(TAG, "10 \u8fdb\u5165\u9996\u9875");
                goHome();
            }
        }
    }

    /**
     * 1、是否展示引导页
     * 2、不展示引导页 直接进入首页
     */
    private void pageJump() {
        AdDebugLog.e(TAG, "9 \u5f15\u5bfc\u9875");
        // When getGuideIsShow is false, guideConfig is requested and its reply arrives as
        // GuideEvent; when true, goHome is called at once.
        if (!SPUtils.getInstance(this).getGuideIsShow()) {
            HttpUtils.getInstance().guideConfig(this);//请求引导页配置
        } else {
            goHome();
        }
    }

    /**
     * Empty hook for subclasses to open their home screen; this class does not finish itself on
     * the goHome path.
     */
    protected void goHome() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guideEvent(GuideEvent event) {
        guideList = event.getList();
        AdDebugLog.d(TAG, "\u5f15\u5bfc\u9875" + event.isSuccess());
        // Only a successful reply with a non-empty list leads to a download; a failed reply, a
        // null or empty list, or a guide flag already true all go to goHome.
        if (!SPUtils.getInstance(this).getGuideIsShow() && event.isSuccess()) {
            if (guideList != null && guideList.size() > 0) {
                downloadGuide();
            } else {
                //直接跳转主页，进入主页逻辑接口
                goHome();
            }
        } else {
            //直接跳转主页，进入主页逻辑接口
            goHome();
        }
    }

    private void downloadGuide() {
        DownLoadUtils.getInstance().downLoadGuideImages(guideList, this,
                new OnDownLoadGuideImagesListener() {
                    @Override
                    public void onDownloadGuideComplete() {
                        // Posting to the main looper keeps startActivity and finish on the UI
                        // thread, whatever thread the download callback runs on.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(BaseViewSplashActivity.this, GuideActivity.class);
                                // The list goes to GuideActivity as a string made by GsonUtil
                                // under the "guide_list" key.
                                intent.putExtra("guide_list", GsonUtil.objectToString(guideList));
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
    }

    /**
     * isShield and isAppInterface are kept, so a rerun still skips opening ads and the second
     * saveAppInfo.
     */
    protected void clearSplashInit() {
        isSaveUserInfo = false;
        isVpn = false;
        isAdConfig = false;
        isGromore = false;
        isAdClose = false;
    }
}
