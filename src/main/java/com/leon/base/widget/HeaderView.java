package com.leon.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.leon.base.databinding.WidgetHeaderViewBinding;
import com.leon.base.listener.OnHeaderViewListener;

/**
 * 标题栏：返回按钮与标题
 */
public class HeaderView extends FrameLayout {
    private final WidgetHeaderViewBinding binding;
    private OnHeaderViewListener listener;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated and attached to this layout, so the header content fills this FrameLayout.
        binding = WidgetHeaderViewBinding.inflate(LayoutInflater.from(context), this, true);
        // Back taps do nothing until a listener is set. Setting null turns them off again.
        binding.backIv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBack();
            }
        });
    }

    public void setTitle(String title) {
        binding.titleTv.setText(title);
    }

    public void setOnHeaderViewListener(OnHeaderViewListener listener) {
        this.listener = listener;
    }
}
