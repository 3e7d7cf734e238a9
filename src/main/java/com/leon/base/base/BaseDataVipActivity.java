/*
 * Turns off the stored showAppLooperAd setting while the activity exists (false in onCreate, true
 * again in onDestroy). It reads the int extra from_guide, default 0, to decide whether the back
 * key runs the back hook.
 */
package com.leon.base.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.databinding.ViewDataBinding;

import com.leon.base.utils.SPUtils;

public class BaseDataVipActivity<DB extends ViewDataBinding> extends BaseDataActivity<DB> {

    private int from_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SPUtils.getInstance(BaseDataVipActivity.this).setShowAppLooperAd(false);
        // 0=正常打开，1=启动页引导打开
        from_guide = getIntent().getIntExtra("from_guide", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtils.getInstance(BaseDataVipActivity.this).setShowAppLooperAd(true);
    }

    // 返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only when opened with from_guide == 1 is the key consumed. Otherwise super handles it,
        // so back closes the activity as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (from_guide == 1) {
                back();
                ret = true;
            }
        }
        // When ret is true, super.onKeyDown is never called, so the default back handling does not
        // close the activity.
        return ret || super.onKeyDown(keyCode, event);
    }

    /**
     * 引导打开时的返回处理
     */
    protected void back() {

    }
}
