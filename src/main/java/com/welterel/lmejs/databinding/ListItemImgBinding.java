/*
 * Binds the list_item_img layout: a FrameLayout root holding two ImageViews, one for the picture
 * and one with the delete id. Both inflate overloads inflate the layout and hand the result to
 * bind. bind finds each child by id, fails fast with a NullPointerException that names the missing
 * resource, and then builds the binding.
 */
package com.welterel.lmejs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welterel.lmejs.R;

/**
 * View binding for list_item_img.xml
 * 图片列表项视图绑定类
 */
public final class ListItemImgBinding implements ViewBinding {

    @NonNull private final FrameLayout rootView;

    @NonNull public final ImageView imgDelete;

    @NonNull public final ImageView imgPic;

    private ListItemImgBinding(@NonNull FrameLayout rootView,
                               @NonNull ImageView imgDelete,
                               @NonNull ImageView imgPic) {
        this.rootView = rootView;
        this.imgDelete = imgDelete;
        this.imgPic = imgPic;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemImgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemImgBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The layout is inflated with attachToRoot false so the caller's flag is applied by
        // addView below; a true flag with a null parent throws there.
        View root = inflater.inflate(R.layout.list_item_img, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemImgBinding bind(@NonNull View rootView) {
        // img_delete is looked up before img_pic, so if both are missing, the exception names
        // img_delete.
        ImageView imgDelete = ViewBindings.findChildViewById(rootView, R.id.img_delete);
        if (imgDelete == null) {
            // getResourceName turns the numeric id into its full resource name, so the error
            // message is readable.
            String resourceName = rootView.getResources().getResourceName(R.id.img_delete);
            throw new NullPointerException("Missing required view with ID: " + resourceName);
        }

        ImageView imgPic = ViewBindings.findChildViewById(rootView, R.id.img_pic);
        if (imgPic == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.img_pic);
            throw new NullPointerException("Missing required view with ID: " + resourceName);
        }

        // The children are found first, so a root that is not a FrameLayout fails on this cast
        // only after both ids were found.
        return new ListItemImgBinding((FrameLayout) rootView, imgDelete, imgPic);
    }
}
