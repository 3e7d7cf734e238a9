/*
 * Gives typed access to a two-view header layout. inflate builds the tree and passes the root to
 * bind, which finds the ImageView and then the TextView by id. It returns a holder only if both
 * are present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;

/**
 * @see #bind(View) 
 * @see #inflate(LayoutInflater) 
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 */
public final class WidgetHeaderViewBinding implements ViewBinding {
    /**
     * Root view, cast to RelativeLayout in bind and returned by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView backIv;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public static WidgetHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; parent only provides layout params. With attachToParent
        // true, parent must be non-null for addView below.
        View root = inflater.inflate(R.layout.widget_header_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetHeaderViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // A failed check breaks out with id still holding the failed lookup. For example, if
        // back_iv is missing, title_tv is never looked up and the message names back_iv.
        missingId: {
            id = R.id.back_iv;
            ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // The cast assumes the header layout's root is a RelativeLayout; another root class
            // throws ClassCastException.
            return new WidgetHeaderViewBinding((RelativeLayout) rootView, backIv, titleTv);
        }
        // Only reached through a break. getResourceName gives the package:type/entry name of the
        // stored id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private WidgetHeaderViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIv,
            @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
