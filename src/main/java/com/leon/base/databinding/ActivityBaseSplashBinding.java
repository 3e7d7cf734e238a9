/*
 * Binds the activity_base_splash layout, a FrameLayout root with four required children: two
 * FrameLayouts, a TextView and a SplashProgressBarView. Both inflate overloads finish in bind,
 * which looks up each child by id. It builds the binding only when all four are present.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;
import com.leon.base.widget.SplashProgressBarView;

public final class ActivityBaseSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final FrameLayout baseContentLayout;

  @NonNull
  public final TextView codeTv;

  @NonNull
  public final SplashProgressBarView splashPbView;

  private ActivityBaseSplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adLayout,
      @NonNull FrameLayout baseContentLayout, @NonNull TextView codeTv,
      @NonNull SplashProgressBarView splashPbView) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.baseContentLayout = baseContentLayout;
    this.codeTv = codeTv;
    this.splashPbView = splashPbView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only to produce matching layout params. Attaching is left
    // to the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_base_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseSplashBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labelled block leaves id
    // holding the first missing view. ad_layout is checked first and splash_pb_view last.
    missingId: {
      id = R.id.ad_layout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.base_content_layout;
      FrameLayout baseContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseContentLayout == null) {
        break missingId;
      }

      id = R.id.code_tv;
      TextView codeTv = ViewBindings.findChildViewById(rootView, id);
      if (codeTv == null) {
        break missingId;
      }

      id = R.id.splash_pb_view;
      // findChildViewById is generic, so a view found under this id but of another class fails
      // here with ClassCastException rather than with the missing-id message.
      SplashProgressBarView splashPbView = ViewBindings.findChildViewById(rootView, id);
      if (splashPbView == null) {
        break missingId;
      }

      return new ActivityBaseSplashBinding((FrameLayout) rootView, adLayout, baseContentLayout,
          codeTv, splashPbView);
    }
    // The id is turned into its resource name so the message identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
