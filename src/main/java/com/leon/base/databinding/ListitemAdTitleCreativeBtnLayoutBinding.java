package com.leon.base.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;

/**
 * Binding for the included listitem_ad_title_creative_btn_layout, bound through its parent binding.
 */
public final class ListitemAdTitleCreativeBtnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvListitemAdTitle;

  @NonNull
  public final Button btnListitemCreative;

  private ListitemAdTitleCreativeBtnLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvListitemAdTitle,
      @NonNull Button btnListitemCreative) {
    this.rootView = rootView;
    this.tvListitemAdTitle = tvListitemAdTitle;
    this.btnListitemCreative = btnListitemCreative;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate here. The view must already exist, as it does in an included layout.
   */
  @NonNull
  public static ListitemAdTitleCreativeBtnLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The title is checked before the button. The first missing one is named in the exception.
    missingId: {
      id = R.id.tv_listitem_ad_title;
      TextView tvListitemAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListitemAdTitle == null) {
        break missingId;
      }

      id = R.id.btn_listitem_creative;
      Button btnListitemCreative = ViewBindings.findChildViewById(rootView, id);
      if (btnListitemCreative == null) {
        break missingId;
      }

      // The included root must be a LinearLayout, otherwise the cast throws.
      return new ListitemAdTitleCreativeBtnLayoutBinding((LinearLayout) rootView,
          tvListitemAdTitle, btnListitemCreative);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
