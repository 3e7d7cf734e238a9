package com.leon.base.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.leon.base.databinding.WidgetSplashProgressbarBinding;

/**
 * 闪屏进度条：start 后在开屏流程进行时走满
 */
public class SplashProgressBarView extends FrameLayout {
    private static final long DURATION_MS = 5000;
    private final WidgetSplashProgressbarBinding binding;
    private ObjectAnimator animator;

    public SplashProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = WidgetSplashProgressbarBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void start() {
        // The animator is built once and then reused, so calling start() again restarts it from 0
        // instead of adding another.
        if (animator == null) {
            // Runs progress from 0 to the bar's max over 5000 ms. With max 100, that is 20 units
            // per second.
            animator = ObjectAnimator.ofInt(binding.progressBar, "progress", 0, binding.progressBar.getMax());
            animator.setDuration(DURATION_MS);
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator is cancelled on detach so it stops updating a view that is no longer shown.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
