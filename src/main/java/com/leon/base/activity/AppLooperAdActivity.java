/*
 * Shows the ad whose id and space type were saved in SPUtils, then closes itself when that ad is
 * done. onCreate sets the layout and status bar and registers the activity with BaseApp before
 * reading the id. A missing or empty id marks the ad closed and finishes at once. Otherwise
 * AdChaPingAppLooperUtils shows the ad, and its close callback marks it closed and finishes.
 * onDestroy unregisters the activity, sets the closed flag again whatever the exit path was, and
 * then calls AdAppLooperUtils.tryShowPending.
 */
package com.leon.base.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.leon.base.R;
import com.leon.base.ad.AdAppLooperUtils;
import com.leon.base.ad.AdChaPingAppLooperUtils;
import com.leon.base.base.BaseApp;
import com.leon.base.listener.OnAdChaPingAppLooperListener;
import com.leon.base.utils.AdDebugLog;
import com.leon.base.utils.SPUtils;

public class AppLooperAdActivity extends AppCompatActivity {

    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_looper_ad);

        Log.e("app_looper_ad_aty", "--------------> AppLooperAdActivity");
        AdDebugLog.d("app_looper_ad_aty", "AppLooperAdActivity onCreate");

        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }

        // Registered before the id check, so even the early finish below is matched by the
        // removeAppLooperAdActivity call in onDestroy, which runs after finish() is called from
        // onCreate.
        BaseApp.app.addAppLooperAdActivity(this);

        String id = SPUtils.getInstance(this).getAppLooperAdId();
        if (id == null || id.isEmpty()) {
            AdDebugLog.d("app_looper_ad_aty", "empty ad id, finish shell");
            SPUtils.getInstance(this).setAppLooperAdClose(true);
            finish();
            return;
        }

        AdChaPingAppLooperUtils.getInstance(new OnAdChaPingAppLooperListener() {
            @Override
            public void onAdClose() {
                SPUtils.getInstance(AppLooperAdActivity.this).setAppLooperAdClose(true);

                finish();
            }
        }).showAD(this, id, SPUtils.getInstance(this).getAppLooperAdSpaceType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BaseApp.app.removeAppLooperAdActivity();

        SPUtils.getInstance(this).setAppLooperAdClose(true);     // 关闭前始终置为true

        // Unregistering and setting the flag first means tryShowPending runs with this activity
        // already out of BaseApp and the ad already marked closed.
        AdAppLooperUtils.tryShowPending();
    }

    // 设置沉浸式状态栏
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.black)
                .autoDarkModeEnable(true, 0.2f);
    }

    /**
     * Two hooks for subclasses: whether the status bar uses dark text (off here) and whether
     * onCreate sets up the status bar at all.
     */
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }
}
