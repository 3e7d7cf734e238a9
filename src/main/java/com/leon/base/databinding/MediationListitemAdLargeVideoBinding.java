/*
 * Gives typed access to the views of the large-video list-item layout. Either inflate method
 * builds the view tree and passes its root to bind. bind looks up each required child by id, binds
 * the three included sub-layouts through their own binding classes, and returns one instance that
 * holds them all. A missing child stops binding with a NullPointerException naming the first
 * absent id, so a returned instance always has every final field set.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
public final class MediationListitemAdLargeVideoBinding implements ViewBinding {
    /**
     * Root of the bound tree. bind casts it to RelativeLayout, and it is exposed only through
     * getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Binding for an included sub-layout. Its own children were resolved by its bind call, so
     * nested views are reached through this object rather than looked up here.
     */
    @NonNull
    public final ListitemAdTitleCreativeBtnLayoutBinding adTitleCreativeBtnLayout;

    @NonNull
    public final ListitemAdIconSourceLayoutBinding iconSourceLayout;

    @NonNull
    public final ImageView imgLogo;

    /**
     * Typed as FrameLayout, so bind casts the found view to that class. A view of another class
     * under this id fails with ClassCastException, not with the missing-id error.
     */
    @NonNull
    public final FrameLayout ivListitemVideo;

    @NonNull
    public final ListitemAdComplianceLayoutBinding listitemAdComplianceLayout;

    @NonNull
    public final TextView tvCardTag;

    @NonNull
    public final TextView tvListitemAdDesc;

    @NonNull
    public static MediationListitemAdLargeVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediationListitemAdLargeVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach the root; a non-null parent only supplies layout
        // params for it. Attaching is done by hand below, so passing attachToParent as true with a
        // null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.mediation_listitem_ad_large_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root has been added, so a failed lookup throws while the root is
        // already a child of parent.
        return bind(root);
    }

    @NonNull
    public static MediationListitemAdLargeVideoBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Labelled block: a failed check breaks out with id still holding the failed lookup, which
        // skips the return and reaches the throw below. Lookups run in the order written. For
        // example, if both img_logo and tv_card_tag are absent, the break happens at img_logo, and
        // only that id is reported.
        missingId: {
            id = R.id.ad_title_creative_btn_layout;
            View adTitleCreativeBtnLayout = ViewBindings.findChildViewById(rootView, id);
            if (adTitleCreativeBtnLayout == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups here. A child missing inside the
            // included layout therefore throws from that class first, even if a later view in this
            // layout is also absent.
            ListitemAdTitleCreativeBtnLayoutBinding binding_adTitleCreativeBtnLayout = ListitemAdTitleCreativeBtnLayoutBinding.bind(adTitleCreativeBtnLayout);

            id = R.id.icon_source_layout;
            View iconSourceLayout = ViewBindings.findChildViewById(rootView, id);
            if (iconSourceLayout == null) {
                break missingId;
            }
            ListitemAdIconSourceLayoutBinding binding_iconSourceLayout = ListitemAdIconSourceLayoutBinding.bind(iconSourceLayout);

            id = R.id.img_logo;
            ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }

            id = R.id.iv_listitem_video;
            FrameLayout ivListitemVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivListitemVideo == null) {
                break missingId;
            }

            id = R.id.listitem_ad_compliance_layout;
            View listitemAdComplianceLayout = ViewBindings.findChildViewById(rootView, id);
            if (listitemAdComplianceLayout == null) {
                break missingId;
            }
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

            // The cast assumes the layout root is a RelativeLayout. Any other root class throws
            // ClassCastException, and it does so only after every lookup has succeeded.
            return new MediationListitemAdLargeVideoBinding((RelativeLayout) rootView,
                binding_adTitleCreativeBtnLayout, binding_iconSourceLayout, imgLogo,
                ivListitemVideo, binding_listitemAdComplianceLayout, tvCardTag, tvListitemAdDesc);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Private, so instances come only from bind, which has already found every argument.
     */
    private MediationListitemAdLargeVideoBinding(@NonNull RelativeLayout rootView,
            @NonNull ListitemAdTitleCreativeBtnLayoutBinding adTitleCreativeBtnLayout,
            @NonNull ListitemAdIconSourceLayoutBinding iconSourceLayout, @NonNull ImageView imgLogo,
            @NonNull FrameLayout ivListitemVideo,
            @NonNull ListitemAdComplianceLayoutBinding listitemAdComplianceLayout,
            @NonNull TextView tvCardTag, @NonNull TextView tvListitemAdDesc) {
        this.rootView = rootView;
        this.adTitleCreativeBtnLayout = adTitleCreativeBtnLayout;
        this.iconSourceLayout = iconSourceLayout;
        this.imgLogo = imgLogo;
        this.ivListitemVideo = ivListitemVideo;
        this.listitemAdComplianceLayout = listitemAdComplianceLayout;
        this.tvCardTag = tvCardTag;
        this.tvListitemAdDesc = tvListitemAdDesc;
    }

    /**
     * Returns the same root that was passed to bind, typed as RelativeLayout instead of plain
     * View.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
