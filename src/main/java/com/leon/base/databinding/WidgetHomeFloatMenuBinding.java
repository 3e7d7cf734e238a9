/*
 * Gives typed access to a layout that pairs a DragMenuView with an ImageView under a FrameLayout
 * root. Either inflate overload builds the tree and ends in bind. bind finds float_menu and then
 * float_menu_close_iv by id and returns a holder of both. If either is absent, bind throws a
 * NullPointerException naming the first id it could not find.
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
public final class WidgetHomeFloatMenuBinding implements ViewBinding {
    /**
     * The FrameLayout root, cast in bind and returned by getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found by id and cast to DragMenuView. A view of another class under this id fails with
     * ClassCastException, not with the missing-id message.
     */
    @NonNull
    public final DragMenuView floatMenu;

    @NonNull
    public final ImageView floatMenuCloseIv;

    @NonNull
    public static WidgetHomeFloatMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is left detached with default layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetHomeFloatMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; a given parent only supplies layout params. Passing
        // attachToParent as true requires a non-null parent, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.widget_home_float_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetHomeFloatMenuBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Lookups run in order, and any null breaks out with id set. For example, if float_menu is
        // missing, the close view is never searched for and float_menu is reported.
        missingId: {
            id = R.id.float_menu;
            DragMenuView floatMenu = ViewBindings.findChildViewById(rootView, id);
            if (floatMenu == null) {
                break missingId;
            }

            id = R.id.float_menu_close_iv;
            ImageView floatMenuCloseIv = ViewBindings.findChildViewById(rootView, id);
            if (floatMenuCloseIv == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast to succeed.
            return new WidgetHomeFloatMenuBinding((FrameLayout) rootView, floatMenu, floatMenuCloseIv);
        }
        // getResourceName converts the stored id to its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private WidgetHomeFloatMenuBinding(@NonNull FrameLayout rootView,
            @NonNull DragMenuView floatMenu, @NonNull ImageView floatMenuCloseIv) {
        this.rootView = rootView;
        this.floatMenu = floatMenu;
        this.floatMenuCloseIv = floatMenuCloseIv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
