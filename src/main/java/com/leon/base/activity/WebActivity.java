/*
 * Shows one web page named by the "url" intent extra, under the "title" extra, inside an in-app
 * WebView. The back icon finishes the page. When the ShieldUtils close-ad flag is set on resume,
 * or the base class calls shieldCloseAd, it asks BaseApp to finish ad activities.
 */
package com.leon.base.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.leon.base.base.BaseApp;
import com.leon.base.base.BaseViewActivity;
import com.leon.base.databinding.ActivityWebBinding;
import com.leon.base.shield.ShieldUtils;

public class WebActivity extends BaseViewActivity<ActivityWebBinding> implements View.OnClickListener {

    private WebView webView;

    @Override
    protected ActivityWebBinding getViewBinding(LayoutInflater layoutInflater) {
        return ActivityWebBinding.inflate(layoutInflater);
    }

    @Override
    protected void initViews() {
        // Both extras are read without checks; a missing title leaves the title view empty.
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        binding.backIv.setOnClickListener(this);
        binding.titleTv.setText(title);

        webView = binding.webView;
        // JavaScript is on, zoom is off, the layout is single-column, and the default font size is
        // 18.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDefaultFontSize(18);
        webView.setWebViewClient(new WebViewClient() {
            // Returning false from both overloads makes the WebView load each link itself, so
            // navigation stays inside this page instead of going to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void shieldCloseAd() {
        BaseApp.app.finishAdActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so ad activities are closed even if the flag was set while this
        // page was in the background.
        if (ShieldUtils.getInstance().getShieldCloseAd()) {
            BaseApp.app.finishAdActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page stops and the WebView frees its resources before the field is cleared.
        webView.destroy();
        // Clearing the field drops the reference to the destroyed WebView so it is not reused.
        webView = null;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener.
        if (v == binding.backIv) {
            finish();
        }
    }

}
