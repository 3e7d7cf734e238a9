/*
 * Displays one splash image and handles taps on it. initViews reads is_jump and url from the
 * fragment arguments and has Glide load a cached copy if one exists, or else the url. A tap either
 * calls back into the hosting GuideActivity or posts a GuideClickEvent on the default EventBus.
 */
package com.leon.base.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.leon.base.activity.GuideActivity;
import com.leon.base.base.BaseViewFragment;
import com.leon.base.databinding.FragmentGuideBinding;
import com.leon.base.event.GuideClickEvent;
import com.leon.base.utils.MD5Utils;
import com.leon.base.utils.SPUtils;
import com.leon.base.utils.Utils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 开机页面
 *
 */
public class GuideFragment extends BaseViewFragment<FragmentGuideBinding> {


    @Override
    protected FragmentGuideBinding getViewBinding(LayoutInflater inflater, ViewGroup viewGroup) {
        return FragmentGuideBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    protected void initViews() {
        // Arguments must be set before the view is built; a missing is_jump reads as false.
        final boolean is_jump = getArguments().getBoolean("is_jump");
        String url = getArguments().getString("url");
        // 优先使用已缓存到本地的开机图
        String img = Utils.getInstance().getGuideImagePath(getContext()) + MD5Utils.stringToMD5(url) + ".jpg";
        // The cached file's name comes from the url passed through stringToMD5, so Glide falls
        // back to the url itself only when no such file exists yet.
        if (new File(img).exists()) {
            Glide.with(this).load(img).into(binding.guideIv);
        } else {
            Glide.with(this).load(url).into(binding.guideIv);
        }

        binding.guideIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_jump) {
                    pageJump();
                } else {
                    EventBus.getDefault().post(new GuideClickEvent());
                }
            }
        });
    }

    /**
     * Casts the host activity, so the fragment must be attached to a GuideActivity; the log line
     * only reads a stored flag.
     */
    private void pageJump() {
        Log.d("guide_new", "guide_vip_show " + SPUtils.getInstance(getContext()).getGuideIsShow());
        ((GuideActivity) requireActivity()).pageJump();
    }
}
