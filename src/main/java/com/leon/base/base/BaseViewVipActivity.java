/*
 * Base activity that turns the app-looper ad flag off while it is open; when destroyed it turns
 * the flag back on and asks AdAppLooperUtils to show any pending ad. When started with from_guide
 * equal to 1, back presses go to the back() hook instead of the default handling.
 */
package com.leon.base.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.viewbinding.ViewBinding;

import com.leon.base.ad.AdAppLooperUtils;
import com.leon.base.utils.SPUtils;

public class BaseViewVipActivity<VB extends ViewBinding> extends BaseViewActivity<VB> {
    private int from_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SPUtils.getInstance(this).setShowAppLooperAd(false);
        //获取启动方式
        from_guide = getIntent().getIntExtra("from_guide", 0);
    }

    protected void back() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtils.getInstance(this).setShowAppLooperAd(true);
        AdAppLooperUtils.tryShowPending();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (from_guide == 1) {
                back();
            }
            // Returning true consumes the press; for any other from_guide value the superclass
            // decides.
            return from_guide == 1 || super.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }
}
