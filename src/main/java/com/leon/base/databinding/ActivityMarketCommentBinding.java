/*
 * Binds the activity_market_comment layout, a FrameLayout root with four required children: an
 * ImageView, a LinearLayout and two TextViews. The inflate overloads pass the built tree to bind.
 * bind resolves each child by id in field order and builds a binding only if all are found.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;

public final class ActivityMarketCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeIv;

  /**
   * Despite its suffix, commentIv is declared and cast as a LinearLayout, and refuseIv below is a
   * TextView, so code using them must rely on those types.
   */
  @NonNull
  public final LinearLayout commentIv;

  @NonNull
  public final TextView refuseIv;

  @NonNull
  public final TextView titleTv;

  private ActivityMarketCommentBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeIv,
      @NonNull LinearLayout commentIv, @NonNull TextView refuseIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.commentIv = commentIv;
    this.refuseIv = refuseIv;
    this.titleTv = titleTv;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only for layout params. The addView below does the attaching and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_market_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketCommentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so on a break it names the first missing view. If
    // close_iv is absent, the exception names close_iv and the other three ids are never checked.
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.comment_iv;
      LinearLayout commentIv = ViewBindings.findChildViewById(rootView, id);
      if (commentIv == null) {
        break missingId;
      }

      id = R.id.refuse_iv;
      TextView refuseIv = ViewBindings.findChildViewById(rootView, id);
      if (refuseIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ActivityMarketCommentBinding((FrameLayout) rootView, closeIv, commentIv, refuseIv,
          titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
