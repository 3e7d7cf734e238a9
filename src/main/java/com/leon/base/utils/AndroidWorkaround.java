package com.leon.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 有虚拟导航栏时，内容区高度跟随可见区域，避免被导航栏遮挡
 */
public class AndroidWorkaround {

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the system has no such resource, and the result is then
        // false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static void assistActivity(View content) {
        // content must be a ViewGroup with at least one child.
        final View child = ((ViewGroup) content).getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            child.getWindowVisibleDisplayFrame(r);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Resizes only on change, because requestLayout fires another global layout. Example:
            // a visible bottom of 2220 sets the height to 2220.
            if (lp.height != r.bottom) {
                lp.height = r.bottom;
                child.requestLayout();
            }
        });
    }
}
