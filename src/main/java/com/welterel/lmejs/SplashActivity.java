/*
 * Splash screen that gives its layout to the base splash class and opens `MainActivity` from
 * `goHome`.
 */
package com.welterel.lmejs;

import android.content.Intent;

import com.leon.base.base.BaseViewSplashActivity;

public class SplashActivity extends BaseViewSplashActivity {

    @Override protected int getViewId() {
        return R.layout.activity_splash;
    }

    @Override protected void goHome() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from `MainActivity` does not
        // return here.
        finish();
    }
}
