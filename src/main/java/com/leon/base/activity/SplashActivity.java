/*
 * Launch screen whose shared logic lives in BaseViewSplashActivity; when that base decides to
 * leave, it opens HomeActivity and closes itself.
 */
package com.leon.base.activity;

import android.view.LayoutInflater;

import com.leon.base.base.BaseViewSplashActivity;
import com.leon.base.databinding.ActivitySplashBinding;

/**
 * 启屏
 */
public class SplashActivity extends BaseViewSplashActivity<ActivitySplashBinding> {

    @Override
    protected ActivitySplashBinding getViewBinding(LayoutInflater layoutInflater) {
        return ActivitySplashBinding.inflate(layoutInflater);
    }

    @Override
    protected void goHome() {
        startActivity(HomeActivity.class);
        finish();
    }
}
