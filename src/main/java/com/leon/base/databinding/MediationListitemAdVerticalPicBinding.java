/*
 * Gives typed access to the views of the vertical-picture list-item layout. The inflate overloads
 * create the view tree and pass its root to bind. bind resolves twelve required children, in
 * declaration order, from three buttons through to a LinearLayout, and binds one included
 * sub-layout through its own class. The returned holder keeps these references in final fields for
 * the view's lifetime. A lookup that returns null ends binding at once with a NullPointerException
 * naming that id; any later ids are never checked.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public final class MediationListitemAdVerticalPicBinding implements ViewBinding {
    /**
     * Layout root, cast to RelativeLayout during bind and returned by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * One of three Button children. bind casts each found view to Button, so a view of another
     * class under one of these ids throws ClassCastException.
     */
    @NonNull
    public final Button btnListitemCreative;

    @NonNull
    public final Button btnListitemRemove;

    @NonNull
    public final Button btnListitemStop;

    @NonNull
    public final ImageView ivListitemDislike;

    @NonNull
    public final ImageView ivListitemIcon;

    @NonNull
    public final ImageView ivListitemImage;

    /**
     * The only included sub-layout in this layout. It is held as its own binding, whose bind
     * already resolved the views inside it.
     */
    @NonNull
    public final ListitemAdComplianceLayoutBinding listitemAdComplianceLayout;

    @NonNull
    public final TextView tvCardTag;

    @NonNull
    public final TextView tvListitemAdDesc;

    @NonNull
    public final TextView tvListitemAdSource;

    @NonNull
    public final TextView tvListitemAdTitle;

    /**
     * A LinearLayout child found by id. Its contents are not bound here, so any of its children
     * that are not fields of this class must be reached through this view.
     */
    @NonNull
    public final LinearLayout tvSourceDescLayout;

    @NonNull
    public static MediationListitemAdVerticalPicBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent: no container layout params and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediationListitemAdVerticalPicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot always false, using parent only to build the root's layout
        // params. Attaching is then done by addView, which needs parent to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.mediation_listitem_ad_vertical_pic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind is reached only after the optional attach, so a binding failure leaves the root
        // already added to parent.
        return bind(root);
    }

    @NonNull
    public static MediationListitemAdVerticalPicBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // A labelled block stands in for twelve separate throws: each failed check breaks with id
        // still set and falls through to the single throw below. For example, if only
        // tv_source_desc_layout is missing, all eleven earlier lookups and the nested bind run
        // first, and then id names tv_source_desc_layout.
        missingId: {
            id = R.id.btn_listitem_creative;
            Button btnListitemCreative = ViewBindings.findChildViewById(rootView, id);
            if (btnListitemCreative == null) {
                break missingId;
            }

            id = R.id.btn_listitem_remove;
            Button btnListitemRemove = ViewBindings.findChildViewById(rootView, id);
            if (btnListitemRemove == null) {
                break missingId;
            }

            id = R.id.btn_listitem_stop;
            Button btnListitemStop = ViewBindings.findChildViewById(rootView, id);
            if (btnListitemStop == null) {
                break missingId;
            }

            id = R.id.iv_listitem_dislike;
            ImageView ivListitemDislike = ViewBindings.findChildViewById(rootView, id);
            if (ivListitemDislike == null) {
                break missingId;
            }

            id = R.id.iv_listitem_icon;
            ImageView ivListitemIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivListitemIcon == null) {
                break missingId;
            }

            id = R.id.iv_listitem_image;
            ImageView ivListitemImage = ViewBindings.findChildViewById(rootView, id);
            if (ivListitemImage == null) {
                break missingId;
            }

            id = R.id.listitem_ad_compliance_layout;
            View listitemAdComplianceLayout = ViewBindings.findChildViewById(rootView, id);
            if (listitemAdComplianceLayout == null) {
                break missingId;
            }
            // The nested bind can throw on its own missing children before the four text and
            // layout lookups below are tried.
            ListitemAdComplianceLayoutBinding binding_listitemAdComplianceLayout = ListitemAdComplianceLayoutBinding.bind(listitemAdComplianceLayout);

            id = R.id.tv_card_tag;
            TextView tvCardTag = ViewBindings.findChildViewById(rootView, id);
            if (tvCardTag == null) {
                break missingId;
            }

            id = R.id.tv_listitem_ad_desc;
            TextView tvListitemAdDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvListitemAdDesc == null) {
                break missingId;
            }

            id = R.id.tv_listitem_ad_source;
            TextView tvListitemAdSource = ViewBindings.findChildViewById(rootView, id);
            if (tvListitemAdSource == null) {
                break missingId;
            }

            id = R.id.tv_listitem_ad_title;
            TextView tvListitemAdTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvListitemAdTitle == null) {
                break missingId;
            }

            id = R.id.tv_source_desc_layout;
            LinearLayout tvSourceDescLayout = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceDescLayout == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast requires the root to be a
            // RelativeLayout, or it throws ClassCastException.
            return new MediationListitemAdVerticalPicBinding((RelativeLayout) rootView,
                btnListitemCreative, btnListitemRemove, btnListitemStop, ivListitemDislike,
                ivListitemIcon, ivListitemImage, binding_listitemAdComplianceLayout, tvCardTag,
                tvListitemAdDesc, tvListitemAdSource, tvListitemAdTitle, tvSourceDescLayout);
        }
        // getResourceName resolves the stored numeric id to its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Private, so the only way to get an instance is through bind, which null-checks every
     * argument first.
     */
    private MediationListitemAdVerticalPicBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnListitemCreative, @NonNull Button btnListitemRemove,
            @NonNull Button btnListitemStop, @NonNull ImageView ivListitemDislike,
            @NonNull ImageView ivListitemIcon, @NonNull ImageView ivListitemImage,
            @NonNull ListitemAdComplianceLayoutBinding listitemAdComplianceLayout,
            @NonNull TextView tvCardTag, @NonNull TextView tvListitemAdDesc,
            @NonNull TextView tvListitemAdSource, @NonNull TextView tvListitemAdTitle,
            @NonNull LinearLayout tvSourceDescLayout) {
        this.rootView = rootView;
        this.btnListitemCreative = btnListitemCreative;
        this.btnListitemRemove = btnListitemRemove;
        this.btnListitemStop = btnListitemStop;
        this.ivListitemDislike = ivListitemDislike;
        this.ivListitemIcon = ivListitemIcon;
        this.ivListitemImage = ivListitemImage;
        this.listitemAdComplianceLayout = listitemAdComplianceLayout;
        this.tvCardTag = tvCardTag;
        this.tvListitemAdDesc = tvListitemAdDesc;
        this.tvListitemAdSource = tvListitemAdSource;
        this.tvListitemAdTitle = tvListitemAdTitle;
        this.tvSourceDescLayout = tvSourceDescLayout;
    }

    /**
     * Returns the root given to bind, typed as RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
