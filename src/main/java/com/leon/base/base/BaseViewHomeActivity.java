package com.leon.base.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.leon.base.R;
import com.leon.base.activity.WebActivity;
import com.leon.base.databinding.ActivityBaseHomeBinding;
import com.leon.base.dialog.LoadingDialog;
import com.leon.base.event.ProxyEvent;
import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页基类：承载子类布局，打开协议页面（AppUtils 的协议入口）
 */
public class BaseViewHomeActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected VB binding; // ViewBinding 对象
    protected ActivityBaseHomeBinding baseBinding;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseBinding = ActivityBaseHomeBinding.inflate(getLayoutInflater());
        setContentView(baseBinding.getRoot());

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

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
        loadingDialog = new LoadingDialog(this);

        initViews();
    }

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
        if (event.isSuccess() && !TextUtils.isEmpty(event.getUrl())) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", event.getUrl());
            intent.putExtra("title", event.getTitle());
            startActivity(intent);
        } else {
            Toast.makeText(this, TextUtils.isEmpty(event.getMessage()) ? "页面加载失败" : event.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        binding = null;
        loadingDialog.dismiss();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
