package com.leon.base.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.leon.base.R;
import com.leon.base.activity.MarketCommentActivity;
import com.leon.base.activity.WebActivity;
import com.leon.base.ad.AdAppLooperUtils;
import com.leon.base.ad.AdInterstitialChainHelper;
import com.leon.base.ad.AdKaiPingExitAppUtils;
import com.leon.base.ad.IncentiveAdUtils;
import com.leon.base.databinding.ActivityBaseHomeBinding;
import com.leon.base.dialog.LoadingDialog;
import com.leon.base.event.FreeTimeAdEvent;
import com.leon.base.event.MediationForegroundAdUnShowEvent;
import com.leon.base.event.MediationForegroundCloseEvent;
import com.leon.base.event.ProxyEvent;
import com.leon.base.shield.ShieldCloseAdEvent;
import com.leon.base.shield.ShieldUtils;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.JiLiPopAdUtils;
import com.leon.base.utils.MarketCommentUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.widget.MyToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页基类：承载子类布局，打开协议页面（AppUtils 的协议入口），承载首页广告：插屏链、轮询插屏、退出开屏、
 * 后台返回插屏链、激励弹窗与悬浮入口
 */
public class BaseViewHomeActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected VB binding; // ViewBinding 对象
    /**
     * Outer layout holding the subclass view, the ad area and the floating menus.
     */
    protected ActivityBaseHomeBinding baseBinding;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseBinding = ActivityBaseHomeBinding.inflate(getLayoutInflater());
        setContentView(baseBinding.getRoot());

        // Registered before any ad or request starts, so their events reach this page.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A subclass that returns null gets only the base layout.
        binding = getViewBinding(getLayoutInflater());
        if (binding != null) {
            baseBinding.baseContentLayout.addView(binding.getRoot());
        }

        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black)
                .autoDarkModeEnable(true, 0.2f)
                .init();
        baseBinding.codeTv.setText(SPUtils.getInstance(this).getAppCode());
        // Created before the back callback and the event handlers that use it.
        loadingDialog = new LoadingDialog(this);
        // Always enabled, so back never finishes the page on its own; exitApp decides.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitApp();
            }
        });

        // Subclass views are set up before the menus and ads are shown over them.
        initViews();
        initMenus();
        // The home interstitial chain starts only when ads may be shown. The looper ad and the
        // comment task run either way.
        if (ShieldUtils.getInstance().canShowAds(this)) {
            AdInterstitialChainHelper.showHomeInterstitialChain(this);
        }
        AdAppLooperUtils.getInstance(getApplicationContext()).appLooperAd();
        MarketCommentUtils.getInstance().marketCommentLooperTask(this);
    }

    /**
     * 好评悬浮入口与看激励视频领免广告时长的悬浮入口
     */
    private void initMenus() {
        SPUtils sp = SPUtils.getInstance(this);
        // The rating entry shows only when ads are not shield-closed, the user has not rated and
        // the float status is 1.
        showMenu(baseBinding.floatMenu, baseBinding.floatMenuCloseIv, !ShieldUtils.getInstance().getShieldCloseAd()
                && !sp.getMarketCommented() && sp.getAdSceneFloatStatus() == 1);
        showMenu(baseBinding.obtainTimeMenu, baseBinding.obtainTimeCloseIv,
                ShieldUtils.getInstance().canShowAds(this) && sp.getJiLiFloatAdShow());
        baseBinding.floatMenu.setOnClickListener(v -> startActivity(new Intent(this, MarketCommentActivity.class)));
        // The free-time request is sent only when the reward was earned.
        baseBinding.obtainTimeMenu.setOnClickListener(v -> IncentiveAdUtils.getInstance().incentiveAd(this,
                sp.getJiLiFloatAdId(), sp.getJiLiFloatAdSpaceType(), isEarnedReward -> {
                    if (isEarnedReward) {
                        HttpUtils.getInstance().freeTimeAdvert(this, sp.getJiLiFloatAdFreeTimeId());
                    }
                }));
        // Closing hides the entry for this page only; nothing is saved.
        baseBinding.floatMenuCloseIv.setOnClickListener(v -> showMenu(baseBinding.floatMenu, baseBinding.floatMenuCloseIv, false));
        baseBinding.obtainTimeCloseIv.setOnClickListener(v -> showMenu(baseBinding.obtainTimeMenu, baseBinding.obtainTimeCloseIv, false));
    }

    private static void showMenu(View menu, View close, boolean show) {
        menu.setVisibility(show ? View.VISIBLE : View.GONE);
        close.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 返回键退出：有退出开屏广告时先全屏展示，广告结束后关闭首页
     */
    private void exitApp() {
        SPUtils sp = SPUtils.getInstance(this);
        // Finishes at once when ads are off, the exit ad is disabled or the app flags the back ad
        // as not to be shown.
        if (!ShieldUtils.getInstance().canShowAds(this) || !sp.getExitAppAdShow() || BaseApp.app.getUnShowBackAd()) {
            finish();
            return;
        }
        // The ad area is stretched to full screen before the ad is put into it.
        baseBinding.adLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        baseBinding.adLayout.setVisibility(View.VISIBLE);
        // finish is the close callback, so the page stays open until the ad ends.
        AdKaiPingExitAppUtils.getInstance(this::finish).showAd(this, sp.getExitAppAdId(), sp.getExitAppAdSpaceType(), baseBinding.adLayout);
    }

    /**
     * Override to put a layout into baseContentLayout. null leaves it empty.
     */
    protected VB getViewBinding(LayoutInflater layoutInflater) {
        return null;
    }

    protected void initViews() {

    }

    /**
     * 协议页面请求中，显示加载框，proxyEvent 收到结果后关闭
     */
    public void showProxyPageLoading() {
        loadingDialog.show();
    }

    /**
     * 好评成功后去除广告：清空广告位并隐藏悬浮入口
     */
    public void hideSceneAd() {
        baseBinding.adLayout.removeAllViews();
        baseBinding.adLayout.setVisibility(View.GONE);
        baseBinding.floatMenu.setVisibility(View.GONE);
        baseBinding.floatMenuCloseIv.setVisibility(View.GONE);
        baseBinding.obtainTimeMenu.setVisibility(View.GONE);
        baseBinding.obtainTimeCloseIv.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void proxyEvent(ProxyEvent event) {
        // Only the page this activity asked for (its loading dialog is up) is opened.
        if (!loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.dismiss();
        // Success alone is not enough: an empty URL also falls through to the error toast.
        if (event.isSuccess() && !TextUtils.isEmpty(event.getUrl())) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", event.getUrl());
            intent.putExtra("title", event.getTitle());
            startActivity(intent);
        } else {
            // The server message is shown when present, otherwise a fixed text.
            Toast.makeText(this, TextUtils.isEmpty(event.getMessage()) ? "页面加载失败" : event.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 屏蔽广告：关闭广告页并去除首页广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent event) {
        // Ad pages are closed first, then this page's ads and entries are hidden.
        BaseApp.app.finishAdActivity();
        hideSceneAd();
    }

    /**
     * 激励视频换得免广告时长
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freeTimeAdEvent(FreeTimeAdEvent event) {
        hideSceneAd();
        MyToast.show(this, "已为您去除广告" + event.getFreeTimeHours() + "小时~");
    }

    /**
     * 后台返回的开屏结束或未展示：继续后台插屏链
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mediationForegroundCloseEvent(MediationForegroundCloseEvent event) {
        // The close event and the not-shown event both lead to the same background chain.
        AdInterstitialChainHelper.showBackgroundInterstitialChain(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mediationForegroundAdUnShowEvent(MediationForegroundAdUnShowEvent event) {
        AdInterstitialChainHelper.showBackgroundInterstitialChain(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bound only between this page's onResume and onPause.
        JiLiPopAdUtils.getInstance().bindActivity(this);
    }

    @Override
    protected void onPause() {
        JiLiPopAdUtils.getInstance().unbindActivity(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        binding = null;
        // Dismissed so the dialog window does not outlive the activity.
        loadingDialog.dismiss();
        // Stops the comment timer task started in onCreate.
        MarketCommentUtils.getInstance().cancelTimerTask();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
