/*
 * Hosts a subclass's ViewBinding root or layout id inside the shared activity_base layout, then
 * sets up the status bar, version text, loading dialog and subclass hooks in onCreate. initDialogs
 * and initViews run last, after the binding and loadingDialog exist. The activity stays registered
 * on EventBus for its whole life and reacts to ShieldCloseAdEvent by finishing the ad activity and
 * clearing an optional ad container. It is attached to JiLiPopAdUtils only between onResume and
 * onPause. The status bar config is built once and cached unless statusTextWhite replaces it.
 */
package com.leon.base.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.leon.base.R;
import com.leon.base.dialog.LoadingDialog;
import com.leon.base.shield.ShieldCloseAdEvent;
import com.leon.base.utils.JiLiPopAdUtils;
import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseViewActivity<VB extends ViewBinding> extends AppCompatActivity {

    private ImmersionBar mImmersionBar;
    private FrameLayout base_content_layout;
    private TextView code_tv;
    protected VB binding; // ViewBinding 对象
    /**
     * Created in onCreate by dialogs(), so showLoading and hideLoading do nothing if called before
     * onCreate.
     */
    private LoadingDialog loadingDialog;//正在加载的对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity 启动内容 xml
        setContentView(R.layout.activity_base);

        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        base_content_layout  = findViewById(R.id.base_content_layout);
        code_tv = findViewById(R.id.code_tv);


        // 加载子类 xml
        binding = getViewBinding(getLayoutInflater());
        // The binding takes precedence; the layout id is inflated only when getViewBinding returns
        // null and getViewId is positive, so with the defaults (null, 0) nothing is added.
        if (binding != null) {
            base_content_layout.addView(binding.getRoot());
        } else {
            if (getViewId() > 0) {
                View contentView = LayoutInflater.from(this).inflate(getViewId(), null, false);
                base_content_layout.addView(contentView);
            }
        }


        // 是否支持沉息式状态栏
        if (isStatusBarEnabled()) {
            // getStatusBarConfig builds the config on first use, so an override of
            // createStatusBarConfig or isStatusBarDarkFont already applies here.
            getStatusBarConfig().init();
        }

        // 显示版本号
        code_tv.setText(SPUtils.getInstance(BaseViewActivity.this).getAppCode());


        // 屏幕方向由系统决定
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);


        // 对话框
        dialogs();
        // 对话框按钮事件
        initDialogs();

        // 初始化控件事件
        initViews();
    }

    protected void initViews() {

    }

    protected void initDialogs() {

    }

    protected VB getViewBinding(LayoutInflater layoutInflater){
        return null;
    }
    protected int getViewId() {
        return 0;
    }
    protected boolean isStatusBarEnabled() {
        return true;
    }


    /**
     * 屏蔽广告发出 event，关闭广告页
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent event) {
        // 关闭广告页
        BaseApp.app.finishAdActivity();
        // finishAdActivity runs before the overridable shieldCloseAd, so an override still has the
        // ad activity closed first.
        shieldCloseAd();
    }
    /**
     * The view is found by the resource name "ad_layout" at runtime, so only a subclass layout with
     * a FrameLayout of that id gets cleared; otherwise nothing happens.
     */
    protected void shieldCloseAd() {
        // getIdentifier returns 0 when the package has no such id resource; the next check stops
        // there.
        int id = getResources().getIdentifier("ad_layout", "id", getPackageName());
        if (id != 0) {
            View view = findViewById(id);
            if (view instanceof FrameLayout) {
                ((FrameLayout) view).removeAllViews();
                view.setVisibility(View.GONE);
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Any showing loading dialog is dismissed, and the popup-ad helper is unbound again,
        // before super.onDestroy and the EventBus unregistration.
        binding = null;
        // 关闭加载对话框
        hideLoading();
        // 解绑激励弹窗广告
        JiLiPopAdUtils.getInstance().unbindActivity(BaseViewActivity.this);
        super.onDestroy();
        // 解绑 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void dialogs() {
        // 初始化请求dialog
        loadingDialog = new LoadingDialog(BaseViewActivity.this);
    }

    @Override
    protected void onResume() {
        // Bound on every resume and unbound in onPause, so the binding lasts only while the
        // activity is in the foreground.
        super.onResume();
        // 激励弹窗广告轮训
        JiLiPopAdUtils.getInstance().bindActivity(BaseViewActivity.this);
    }
    @Override
    protected void onPause() {
        // 停止激励弹窗广告轮训
        JiLiPopAdUtils.getInstance().unbindActivity(BaseViewActivity.this);
        super.onPause();
    }

    protected void startActivity(Class clazz) {
        startActivity(new Intent(BaseViewActivity.this, clazz));
    }
    protected void startActivityIntent(Intent intent) {
        startActivity(intent);
    }
    protected void startActivityResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public ImmersionBar getStatusBarConfig() {
        // Built once and cached; statusTextWhite overwrites this field with its own config.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }
    /**
     * Replaces the cached config, so later getStatusBarConfig calls return this light-font version
     * instead of building one from createStatusBarConfig.
     */
    public void statusTextWhite(){
        // 默认是黑色字体，设置为白色
        mImmersionBar = ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                // 指定导航栏背景颜色
                .navigationBarColor(R.color.black)
                // 状态栏字体和导航栏内容自动变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
                .autoDarkModeEnable(true, 0.2f);
        mImmersionBar.init();
    }

    protected ImmersionBar createStatusBarConfig() {
        // The font colour comes from isStatusBarDarkFont, so a subclass changes it by overriding
        // that method.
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
     * 状态栏字体是否为深色
     * @return
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 显示加载对话框
     */
    protected void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    protected void hideLoading() {
        // The isShowing check makes this a no-op when no dialog is showing, as in onDestroy after
        // a normal load.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * 获取 binding
     *
     * @return
     */
    protected final VB getBinding() {
        return binding;
    }

}
