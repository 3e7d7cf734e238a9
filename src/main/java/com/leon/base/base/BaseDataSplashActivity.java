/*
 * Runs the start-up sequence behind a splash layout: once the user agreement is accepted, it makes
 * init and network calls from a chain of EventBus handlers (appInterface, saveAppInfo, device
 * checks, ad and scene config, SDK init). It then shows up to two splash ads and ends either by
 * opening GuideActivity with downloaded guide images or by calling goHome. Each step handler
 * guards itself with its own boolean flag, so a repeated event does not redo that step.
 * clearSplashInit resets most of those flags when a ShieldCloseAdEvent restarts the sequence.
 * Subclasses supply the content layout through getDataBinding or getViewId, and the final
 * navigation through goHome.
 */
package com.leon.base.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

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
import com.leon.base.utils.AppUtils;
import com.leon.base.utils.DownLoadUtils;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.widget.SplashProgressBarView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDataSplashActivity<DB extends ViewDataBinding> extends AppCompatActivity {

    private final String TAG = "splash_aty";
    private ImmersionBar immersionBar;
    private FrameLayout baseContentLayout;
    private SplashProgressBarView splashProgressView; // 闪屏进度条
    private TextView codeTv;
    private FrameLayout adLayout; // 开屏广告布局
    protected DB binding; // ViewDataBinding 对象
    private UserAgreeDialog userAgreeDialog; // 用户协议弹窗
    /**
     * One-time guards for the event steps, except isShield, which records that a
     * ShieldCloseAdEvent arrived; after that, gromoreInitEvent skips the ads. clearSplashInit
     * resets all of these except isShield and isAppInterface.
     */
    private boolean isShield, isAppInterface, isSaveUserInfo, isVpn, isAdConfig, isGromore, isAdClose; // 闪屏初始化
    /**
     * Assigned in guideEvent and read twice when it is non-empty: by downloadGuide to fetch the
     * images, and again when the download completes, to pass the list to GuideActivity as JSON.
     */
    private List<Guide> guideList; // 引导图集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 启动内容 xml
        setContentView(R.layout.activity_base_splash);
        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration happens before any request starts, so the step events posted later in
            // the flow reach this instance; onDestroy unregisters it.
            EventBus.getDefault().register(this);
        }
        baseContentLayout = findViewById(R.id.base_content_layout);
        codeTv = findViewById(R.id.code_tv);
        adLayout = findViewById(R.id.ad_layout);
        splashProgressView = findViewById(R.id.splash_pb_view);
        // 加载子类 xml
        binding = getDataBinding(getLayoutInflater());
        // The binding takes precedence; a plain layout id is inflated only when getDataBinding
        // returns null and getViewId is positive, so with the defaults (null, 0) the content area
        // stays empty.
        if (binding != null) {
            baseContentLayout.addView(binding.getRoot());
        } else {
            if (getViewId() > 0) {
                View contentView = LayoutInflater.from(this).inflate(getViewId(), null, false);
                baseContentLayout.addView(contentView);
            }
        }
        // 是否支持沉息式状态栏
        if (isStatusBarEnabled()) {
            // getStatusBarConfig builds the config on first use, so an override of
            // createStatusBarConfig or isStatusBarDarkFont already applies here.
            getStatusBarConfig().init();
        }

        // 显示版本号
        codeTv.setText(SPUtils.getInstance(BaseDataSplashActivity.this).getAppCode());

        // 屏幕方向由系统决定
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // 闪屏结束状态 false
        SPUtils.getInstance(BaseDataSplashActivity.this).setSplashFinish(false);

        // 弹窗
        initDialog();

        // 网络状态监听
        BaseApp.app.registerNetworkReceiver();

        // 判断用户第一次使用是否同意用户协议
        if (!SPUtils.getInstance(this).getUserAgree()) {
            // Without a stored agreement nothing starts until the dialog's onAgreen runs
            // splashInit; on both branches the progress bar starts only together with splashInit.
            userAgreeDialog.show();
        } else {
            // 初始化
            splashInit();
            // 加载进度条
            splashProgressView.start();
        }

    }

    /**
     * 初始化弹窗
     */
    private void initDialog() {
        // 用户协议
        userAgreeDialog = new UserAgreeDialog(this, new OnUserAgreeListener() {
            @Override
            public void onRefuse() {
                // Refusing closes the splash without storing anything, so the next launch shows
                // the dialog again.
                finish();
            }

            @Override
            public void onAgreen() {
                // The agreement is stored before init, so later launches take the direct branch in
                // onCreate.
                SPUtils.getInstance(BaseDataSplashActivity.this).setUserAgree(true);
                // 初始化
                splashInit();
                // 加载进度条
                splashProgressView.start();
            }
        });
    }


    /**
     * 初始化 沉息式状态栏配置
     * @return
     */
    public ImmersionBar getStatusBarConfig() {
        // Built once and cached; later calls return the same object unless statusTextWhite-style
        // code replaces the field.
        if (immersionBar == null) {
            immersionBar = createStatusBarConfig();
        }
        return immersionBar;
    }

    /**
     * 初始化 沉息式状态栏
     * @return
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(isStatusBarDarkFont())
                // 指定导航栏背景颜色
                .navigationBarColor(R.color.black)
                // 状态栏字体和导航栏内容自动变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
                .autoDarkModeEnable(true, 0.2f);
    }

    /**
     * 是否支持沉息式状态栏
     * @return
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体是否为深色
     * @return
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 获取 binding
     *
     * @return
     */
    protected final DB getBinding() {
        return binding;
    }

    /**
     * 加载子类 xml
     * @param inflater
     * @return
     */
    protected DB getDataBinding(LayoutInflater inflater) {
        // Returning null makes onCreate fall back to getViewId for the content layout.
        return null;
    }

    /**
     * 加载子类 xml id
     * @return
     */
    protected int getViewId() {
        return 0;
    }

    /**
     * 启动新的 activity
     * @param clazz
     */
    protected void startActivity(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    // 进入首页
    protected void goHome() {

    }

    /**
     * Restarts the sequence from appInterface with most guards cleared. Since isAppInterface is
     * not reset, a repeated SplashAppInterfaceEvent skips saveAppInfo and posts SaveUserInfoEvent
     * at once. Since isShield is now true, gromoreInitEvent goes straight to pageJump and shows no
     * ads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent event) {
        // 屏蔽广告时隐藏广告并重新走一遍闪屏流程
        Log.d(TAG, "--- shieldCloseAdEvent ---");
        isShield = true;
        adLayout.setVisibility(View.GONE);
        clearSplashInit();
        HttpUtils.getInstance().appInterface(BaseDataSplashActivity.this);
        // 关闭广告页
        BaseApp.app.finishAdActivity();
    }

    @Override
    protected void onDestroy() {
        // The binding is dropped before super.onDestroy; the stored splash-finish flag, set false
        // in onCreate, is set true afterwards, so it reads false while this splash screen exists.
        binding = null;
        super.onDestroy();

        // 闪屏结束状态 true
        SPUtils.getInstance(BaseDataSplashActivity.this).setSplashFinish(true);

        // 解绑
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 第一步：初始化 OAID 与 请求 appInterface 接口
     */
    protected void splashInit() {

        // OAID setup is started before the first request.
        BaseApp.app.initOAID();

        // 请求接口
        Log.e(TAG,"1 appInterface");
        HttpUtils.getInstance().appInterface(BaseDataSplashActivity.this);
    }

    /**
     * 回调 [第二步] 上传设备信息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAppInterfaceEvent(SplashAppInterfaceEvent event) {
        // The stored OAID is filled from DeviceIdentifier only when none is stored (null or
        // empty), so an existing value is never overwritten here.
        if (TextUtils.isEmpty(SPUtils.getInstance(BaseDataSplashActivity.this).getOaid())) {
            String oaid = DeviceIdentifier.getOAID(BaseDataSplashActivity.this);
            SPUtils.getInstance(this).setOaid(oaid);
            Log.d(TAG, "appInterface 回调，本地获取的oaid " + SPUtils.getInstance(BaseDataSplashActivity.this).getOaid());
        }

        // 防止重复请求 saveAppInfo
        if (!isAppInterface) {
            // The flag is set before the request, so any later SplashAppInterfaceEvent takes the
            // else branch, including the one after a shield restart.
            isAppInterface = true;
            // 请求接口
            Log.e(TAG,"2-1 saveAppInfo");
            HttpUtils.getInstance().saveAppInfo(this);
        } else {
            // Posted from this MAIN-mode handler on the main thread, so EventBus calls
            // saveUserInfoEvent directly within this same call.
            Log.e(TAG,"2-2 saveAppInfo 不作二次请求，直接跳到下一步");
            // 已请求过，直接跳到下一步
            EventBus.getDefault().post(new SaveUserInfoEvent());
        }
    }

    /**
     * 回调 [第三步] 应用检测
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveUserInfoEvent(SaveUserInfoEvent event) {
        // 防止重复执行
        if (!isSaveUserInfo) {
            // 开启一系列应用检测，检测当前设备是否存在模拟器、作弊器、root，以及adb和开发者模式等
            ShieldUtils.getInstance().developerMode(BaseDataSplashActivity.this); // 开发者模式
            ShieldUtils.getInstance().adbMode(BaseDataSplashActivity.this); // ADB模式
            ShieldUtils.getInstance().detectShield(BaseDataSplashActivity.this); // 模拟器/作弊器/root检测
            // The flag is set only after the three checks, so they and AppUtils.init run once
            // until clearSplashInit resets it.
            isSaveUserInfo = true;
            Log.e(TAG,"3 appShield、shuangDianVpn 及 getFeatureList");
            AppUtils.getInstance().init(BaseDataSplashActivity.this);
        }
    }

    /**
     * 回调 [第四步] 获取广告商配置信息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashVpnEvent(SplashVpnEvent event) {
        if (!isVpn) {
            // All four requests are sent together without waiting on each other; a repeated
            // SplashVpnEvent sends none of them.
            isVpn = true;
            Log.e(TAG,"4 adConfig 及 sceneConfig");

            HttpUtils.getInstance().adConfig(this);
            HttpUtils.getInstance().sceneConfig(this);

            // 场景好评接口
            HttpUtils.getInstance().scenePraise(BaseDataSplashActivity.this);

            // 用户续费接口
            HttpUtils.getInstance().expireStatus(BaseDataSplashActivity.this);
        }
    }

    /**
     * 回调 [第五步] 初始化友盟与 Gromore SDK
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAdConfigEvent(SplashAdConfigEvent event) {
        if (!isAdConfig) {
            isAdConfig = true;
            // initUmeng runs whenever this step runs. If getAdSDKInit is false, goHome is called
            // right away, which skips both splash ads and the guide check.
            Log.e(TAG,"5-0 initUmeng " + SPUtils.getInstance(BaseDataSplashActivity.this).getUmengSDKInit());
            // 初始化Umeng SDK
            BaseApp.app.initUmeng();
            Log.e(TAG,"5 initGromore " + SPUtils.getInstance(BaseDataSplashActivity.this).getAdSDKInit());
            // 初始化Gromore SDK
            if (SPUtils.getInstance(BaseDataSplashActivity.this).getAdSDKInit()) {
                BaseApp.app.initGromore(BaseApp.app, getResources().getString(R.string.app_name));
            } else {
                Log.e(TAG,"10 进入首页");
                goHome();
            }
        }
    }

    /**
     * 回调 [第六步] Gromore 初始化完成
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gromoreInitEvent(GromoreInitEvent event) {
        // This check comes before the guard, so after a shield event every GromoreInitEvent goes
        // to pageJump, whatever isGromore holds.
        if (isShield) {
            pageJump();
            // 不再继续往下走
            return;
        }
        if (!isGromore) {
            isGromore = true;
            // 开屏
            Log.e(TAG,"6 开屏 " + SPUtils.getInstance(BaseDataSplashActivity.this).getSplashAdShow());
            // When the first splash ad is enabled, only showAd is called here; this method starts
            // no further step for that case.
            if (SPUtils.getInstance(BaseDataSplashActivity.this).getSplashAdShow()) {
                // 显示开屏广告
                AdKaiPingUtils.getInstance().showAd(BaseDataSplashActivity.this, SPUtils.getInstance(BaseDataSplashActivity.this).getSplashAdId(), SPUtils.getInstance(BaseDataSplashActivity.this).getSplashAdSpaceType(), adLayout);
            } else {
                Log.e(TAG,"7 二次开屏 " + SPUtils.getInstance(BaseDataSplashActivity.this).getSplashSecondAdShow());
                // Without a first ad, both the close and the failure of the second ad go to
                // pageJump, so the guide check still runs when the ad fails. With neither ad
                // enabled, goHome is called and the guide check is skipped.
                if (SPUtils.getInstance(BaseDataSplashActivity.this).getSplashSecondAdShow()) {
                    AdKaiPingSecondUtils.getInstance(new OnAdKaiPingSecondListener() {
                        @Override
                        public void onAdClose() {
                            pageJump();
                        }

                        @Override
                        public void onAdFailed() {
                            Log.d(TAG, "二级开屏加载失败，进入引导/首页");
                            pageJump();
                        }
                    }).showAd(BaseDataSplashActivity.this, SPUtils.getInstance(BaseDataSplashActivity.this).getSplashSecondAdId(), SPUtils.getInstance(BaseDataSplashActivity.this).getSplashSecondAdSpaceType(), adLayout);
                } else {
                    Log.e(TAG,"10 进入首页");
                    goHome();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAdCloseEvent(SplashAdCloseEvent event) {
        // The first ad's views are removed before the second ad is shown into the same adLayout.
        if (!isAdClose) {
            isAdClose = true;

            // 先移除广告视图
            adLayout.removeAllViews();

            Log.e(TAG,"8 二次开屏 " + SPUtils.getInstance(BaseDataSplashActivity.this).getSplashSecondAdShow() + ", firstSplashUserClose=" +event.isUserClosed());
            // Both outcomes of the second ad, and the case with no second ad, call goHome
            // directly, so this path never reaches pageJump or the guide images.
            if (SPUtils.getInstance(BaseDataSplashActivity.this).getSplashSecondAdShow()) {
                AdKaiPingSecondUtils.getInstance(new OnAdKaiPingSecondListener() {
                    @Override
                    public void onAdClose() {
                        goHome();
                    }

                    @Override
                    public void onAdFailed() {
                        Log.d(TAG, "二级开屏加载失败，进入首页");
                        goHome();
                    }
                }).showAd(BaseDataSplashActivity.this, SPUtils.getInstance(BaseDataSplashActivity.this).getSplashSecondAdId(), SPUtils.getInstance(BaseDataSplashActivity.this).getSplashSecondAdSpaceType(), adLayout);
            } else {
                Log.e(TAG,"10 进入首页");
                goHome();
            }
        }
    }

    /**
     * [引导图] 获取配置信息
     * 引导图已显示过时，不请求接口，直接进入首页
     */
    private void pageJump() {
        // 引导图未显示过
        if (!SPUtils.getInstance(BaseDataSplashActivity.this).getGuideIsShow()) {
            // The guide config is requested only while guides have not been shown; otherwise the
            // flow ends with goHome.
            HttpUtils.getInstance().guideConfig(BaseDataSplashActivity.this);
        } else {
            goHome();
        }
    }

    /**
     * [引导图] 接口请求完成
     * 若接口请求失败，则不显示，正常进入首页
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guideEvent(GuideEvent event) {
        // guideList is assigned before the checks, even on failure. getGuideIsShow is read again
        // here, and null is tested before isEmpty, so a response with a null list goes home
        // without an exception.
        guideList = event.getList();
        // 接口请求失败 || 引导图已显示过 || 没有引导图
        if (SPUtils.getInstance(BaseDataSplashActivity.this).getGuideIsShow() || !event.isSuccess() || guideList == null || guideList.isEmpty()) {
            goHome();
        } else {
            // 下载引导图
            downloadGuide();
        }
    }

    /**
     * 下载引导图
     */
    private void downloadGuide() {
        // Downloads the images for the list stored by guideEvent; the listener is the only route
        // from here to GuideActivity.
        DownLoadUtils.getInstance().downLoadGuideImages(guideList, BaseDataSplashActivity.this,new OnDownLoadGuideImagesListener() {
            @Override
            public void onDownloadGuideComplete() {
                // 切回主线程打开引导页
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Because this runs on the main looper, the start and finish happen on the
                        // UI thread, whatever thread calls onDownloadGuideComplete. The list
                        // travels as a JSON string under "guide_list", and finish removes the
                        // splash so back does not return to it.
                        Intent intent = new Intent(BaseDataSplashActivity.this, GuideActivity.class);
                        intent.putExtra("guide_list", GsonUtil.objectToString(guideList));
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 重置闪屏流程的状态标志
     */
    protected void clearSplashInit() {
        // Resets five guards; isAppInterface and isShield keep their values, which makes a restart
        // skip saveAppInfo and the ads.
        isSaveUserInfo = false;
        isVpn = false;
        isAdConfig = false;
        isGromore = false;
        isAdClose = false;
    }
}
