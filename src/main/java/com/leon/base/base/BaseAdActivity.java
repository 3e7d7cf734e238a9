/*
 * Base activity for full-screen ad pages. Subclasses supply a layout through getViewId and fill in
 * initDialogs and initViews, which onCreate calls in that order after the content view and status
 * bar are set up. The status bar is styled through a lazily built ImmersionBar config that
 * subclasses adjust through isStatusBarEnabled, isStatusBarDarkFont or createStatusBarConfig. Each
 * time the window gains focus, hideSysUI hides the status bar, navigation bar and action bar.
 */
package com.leon.base.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.leon.base.R;
import com.leon.base.utils.AndroidWorkaround;

public class BaseAdActivity extends AppCompatActivity {

    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses override getViewId to give the layout; the hooks below run after this, so
        // findViewById works inside them.
        setContentView(getViewId());
        /*
         * 默认全屏的样式
         */
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
        // Leaves orientation to the sensor and the user's rotation setting.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        initDialogs();
        initViews();
    }

    protected int getViewId() {
        return 0;
    }

    protected void initDialogs() {

    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isStatusBarDarkFont() {
        return false;
    }

    protected void initViews() {
    }

    public ImmersionBar getStatusBarConfig() {
        // Built on first use and cached, so the init in onCreate and any later caller work on the
        // same instance.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    protected ImmersionBar createStatusBarConfig() {
        // Transparent status bar over the content, black navigation bar, and status text colour
        // from isStatusBarDarkFont, which is false here, giving light text.
        return ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.black)
                .autoDarkModeEnable(true, 0.2f);
    }

    /**
     * Starts clazz with an explicit intent and no extra flags.
     */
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

    private void immerse() {//设置全屏，去除所有
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置有导航栏界面的全屏
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
    }

    /**
     * 设置状态栏字体颜色
     */
    public void setStatusBarFontColor(boolean isWhiteStatus) {
        View view;
        Window window = getWindow();
        view = window.getDecorView();
        if (isWhiteStatus) {
            // True sets only the light-status-bar flag and false writes SYSTEM_UI_FLAG_VISIBLE;
            // either way all other system UI flags on the decor view are replaced, including those
            // set by hideSysUI.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private void initSysUI() {
        hideSysUI();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) { //系统栏重新显示时再次隐藏
                    hideSysUI();
                }
            }
        });
    }

    private void hideSysUI() {
        // The combined value replaces any earlier flags. IMMERSIVE keeps the bars hidden when the
        // user touches the content, and the LAYOUT flags keep the content size stable while the
        // bars come and go.
        getWindow().getDecorView().setSystemUiVisibility(
                0x0000
                        | View.SYSTEM_UI_FLAG_IMMERSIVE //防止点击屏幕   系统UI呼出
                        | View.SYSTEM_UI_FLAG_FULLSCREEN //全屏
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE //防止系统栏隐藏时内容区大小发生变化
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //隐藏导航栏
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //全屏
        );
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide(); //隐藏标题栏
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the bars again whenever focus returns, for example after a dialog closes.
        if (hasFocus) {
            hideSysUI();
        }
    }
}
