/*
 * Binds the dialog_ji_li_pop_ad layout, a LinearLayout root with four required children: three
 * TextViews and one ImageView. Both inflate overloads end in bind, which resolves each child by id
 * in field order. It throws on the first absent one, so a returned binding has no null fields.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;

public final class DialogJiLiPopAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * adIv and adSecondaryIv are TextViews despite their suffix, matching the type each lookup
   * assigns to.
   */
  @NonNull
  public final TextView adIv;

  @NonNull
  public final TextView adSecondaryIv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView freeTimeMinutesTv;

  private DialogJiLiPopAdBinding(@NonNull LinearLayout rootView, @NonNull TextView adIv,
      @NonNull TextView adSecondaryIv, @NonNull ImageView closeIv,
      @NonNull TextView freeTimeMinutesTv) {
    this.rootView = rootView;
    this.adIv = adIv;
    this.adSecondaryIv = adSecondaryIv;
    this.closeIv = closeIv;
    this.freeTimeMinutesTv = freeTimeMinutesTv;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJiLiPopAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJiLiPopAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. When attachToParent is true, the root is attached
    // through addView below and the parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_ji_li_pop_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJiLiPopAdBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup. For example, if free_time_minutes_tv alone is missing,
    // the first three lookups succeed and the message names free_time_minutes_tv.
    missingId: {
      id = R.id.ad_iv;
      TextView adIv = ViewBindings.findChildViewById(rootView, id);
      if (adIv == null) {
        break missingId;
      }

      id = R.id.ad_secondary_iv;
      TextView adSecondaryIv = ViewBindings.findChildViewById(rootView, id);
      if (adSecondaryIv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.free_time_minutes_tv;
      TextView freeTimeMinutesTv = ViewBindings.findChildViewById(rootView, id);
      if (freeTimeMinutesTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new DialogJiLiPopAdBinding((LinearLayout) rootView, adIv, adSecondaryIv, closeIv,
          freeTimeMinutesTv);
    }
    // The numeric id left from the failed lookup is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
