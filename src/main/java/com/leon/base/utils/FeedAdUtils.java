package com.leon.base.utils;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.leon.base.databinding.MediationListitemAdLargeVideoBinding;

/**
 * 非模板信息流广告：广告素材放进列表项布局，点击交给广告的互动回调
 */
public class FeedAdUtils {

    /**
     * Builds a list item that holds the feed ad's view. A tap on the whole item and a tap on the
     * creative button reach the listener as separate callbacks, each with this ad.
     */
    public static View getFeedAdFromFeedInfo(TTFeedAd ad, Activity activity, TTNativeAd.AdInteractionListener listener) {
        MediationListitemAdLargeVideoBinding binding = MediationListitemAdLargeVideoBinding.inflate(activity.getLayoutInflater());
        View adView = ad.getAdView();
        if (adView != null) {
            // The ad view may still sit in an earlier item, and a view that has a parent cannot be
            // added to another container.
            UIUtils.removeFromParent(adView);
            binding.ivListitemVideo.addView(adView);
        }
        binding.getRoot().setOnClickListener(v -> listener.onAdClicked(v, ad));
        binding.adTitleCreativeBtnLayout.btnListitemCreative.setOnClickListener(v -> listener.onAdCreativeClick(v, ad));
        return binding.getRoot();
    }
}
