package com.leon.base.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class UIUtils {

    /**
     * Gives the same value as ScreenUtils.getScreenWidth.
     */
    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 从父布局中移除，以便加入新的容器
     */
    public static void removeFromParent(View view) {
        // Views with no parent, or with a parent that is not a ViewGroup, are left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
