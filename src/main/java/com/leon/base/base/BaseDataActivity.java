/*
 * Base activity for data-binding pages. It puts the subclass content inside the activity_base
 * frame and shows the stored app code in code_tv. It registers on EventBus so a ShieldCloseAdEvent
 * closes the ad pages and calls the shieldCloseAd hook. It also binds the activity to
 * JiLiPopAdUtils while resumed. onCreate sets up the content, the status bar and the loading
 * dialog before calling the subclass hooks initDialogs and initViews.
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
import androidx.databinding.ViewDataBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.leon.base.R;
import com.leon.base.dialog.LoadingDialog;
import com.leon.base.shield.ShieldCloseAdEvent;
import com.leon.base.utils.JiLiPopAdUtils;
import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDataActivity<DB extends ViewDataBinding> extends AppCompatActivity {

    /**
     * Set from getDataBinding in onCreate and cleared in onDestroy, so subclasses must not use it
     * after destruction.
     */
    protected DB binding;
    private LoadingDialog loadingDialog;
    private ImmersionBar mImmersionBar;
    private FrameLayout base_content_layout;
    private TextView code_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // registration from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        base_content_layout = findViewById(R.id.base_content_layout);
        code_tv = findViewById(R.id.code_tv);
        // A binding from the subclass comes first; if it is null, the layout id from getViewId is
        // used, and with neither the frame stays empty.
        binding = getDataBinding(getLayoutInflater());
        if (binding != null) {
            base_content_layout.addView(binding.getRoot());
        } else {
            int viewId = getViewId();
            if (viewId > 0) {
                // Inflated with no parent, so the layout's own root layout_ attributes are dropped
                // and the frame's defaults apply.
                View view = LayoutInflater.from(this).inflate(getViewId(), null, false);
                base_content_layout.addView(view);
            }
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
        // Shows the app code stored in SPUtils on every page built on this class.
        code_tv.setText(SPUtils.getInstance(this).getAppCode());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Creates the loading dialog before the subclass hooks run, so showLoading already works
        // inside initDialogs and initViews.
        dialogs();
        initDialogs();
        initViews();
    }

    protected int getViewId() {
        return 0;
    }

    protected void initDialogs() {
    }

    protected void initViews() {

    }

    /**
     * 屏蔽广告
     */
    protected void shieldCloseAd() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent shieldCloseAdEvent) {
        // Delivered on the main thread; closes every ad page tracked by BaseApp before the
        // subclass reacts in shieldCloseAd.
        BaseApp.app.finishAdActivity();//关闭广告
        shieldCloseAd();
    }

    protected DB getDataBinding(LayoutInflater inflater) {
        return null;
    }

    protected final DB getBinding() {
        return binding;
    }

    @Override
    protected void onDestroy() {
        // Cleared first, then the loading dialog is dismissed and JiLiPopAdUtils is unbound, all
        // before super.onDestroy.
        binding = null;
        hideLoading();
        JiLiPopAdUtils.getInstance().unbindActivity(this);
        super.onDestroy();
        // Unregisters after super.onDestroy, so events may still arrive during the superclass
        // teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void dialogs() {
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bound on every resume and unbound on every pause and again on destroy, so JiLiPopAdUtils
        // only holds this activity while it is in the foreground.
        JiLiPopAdUtils.getInstance().bindActivity(this);
    }

    @Override
    protected void onPause() {
        JiLiPopAdUtils.getInstance().unbindActivity(this);
        super.onPause();
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }

    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    public void statusTextWhite() {
        // Replaces the cached config with a light-text one and applies it, so later
        // getStatusBarConfig calls return this one rather than the one from createStatusBarConfig.
        mImmersionBar = ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.black)
                .autoDarkModeEnable(true, 0.2f);
        mImmersionBar.init();
    }

    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.black)
                .autoDarkModeEnable(true, 0.2f);
    }

    protected void startActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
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

    protected void showLoading() {
        // The dialog is created in onCreate, so before that point this does nothing.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        // Dismisses only a dialog that is showing, so calling this when nothing is shown is
        // harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
