/*
 * Gives typed access to a layout under a FrameLayout root that holds an ImageView and a
 * DragMenuView. The inflate overloads build the tree and pass its root to bind. bind checks
 * obtain_time_close_iv first and then obtain_time_menu, and returns a holder of both. A missing
 * view aborts with a NullPointerException that names the first id not found.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;
import com.leon.base.widget.DragMenuView;

/**
 * @see #bind(View) 
 * @see #inflate(LayoutInflater) 
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 */
public final class WidgetObtainTimeMenuBinding implements ViewBinding {
    /**
     * The FrameLayout root, cast in bind and returned unchanged by getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView obtainTimeCloseIv;

    /**
     * Cast to DragMenuView on lookup, so a view of another class under this id throws
     * ClassCastException instead of the missing-id error.
     */
    @NonNull
    public final DragMenuView obtainTimeMenu;

    @NonNull
    public static WidgetObtainTimeMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, leaving the root detached with default layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetObtainTimeMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false; a parent, when present, only shapes layout params. If
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.widget_obtain_time_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetObtainTimeMenuBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Lookups follow this order, not the field order. If both views are missing, the break
        // happens at obtain_time_close_iv, so only that id appears in the message.
        missingId: {
            id = R.id.obtain_time_close_iv;
            ImageView obtainTimeCloseIv = ViewBindings.findChildViewById(rootView, id);
            if (obtainTimeCloseIv == null) {
                break missingId;
            }

            id = R.id.obtain_time_menu;
            DragMenuView obtainTimeMenu = ViewBindings.findChildViewById(rootView, id);
            if (obtainTimeMenu == null) {
                break missingId;
            }

            // Succeeds only if the root really is a FrameLayout; otherwise the cast throws
            // ClassCastException.
            return new WidgetObtainTimeMenuBinding((FrameLayout) rootView, obtainTimeCloseIv,
                obtainTimeMenu);
        }
        // Reached only via a break; getResourceName renders the stored id as package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private WidgetObtainTimeMenuBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView obtainTimeCloseIv, @NonNull DragMenuView obtainTimeMenu) {
        this.rootView = rootView;
        this.obtainTimeCloseIv = obtainTimeCloseIv;
        this.obtainTimeMenu = obtainTimeMenu;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
