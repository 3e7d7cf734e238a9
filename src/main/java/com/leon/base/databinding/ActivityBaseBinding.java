/*
 * Binds the activity_base layout to a FrameLayout root with two required children, a content
 * FrameLayout and a TextView. The inflate overloads create the view tree and pass it to bind. bind
 * looks up each child by id and throws if one is absent, so a returned binding always holds
 * non-null views.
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

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout baseContentLayout;

  @NonNull
  public final TextView codeTv;

  private ActivityBaseBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout baseContentLayout, @NonNull TextView codeTv) {
    this.rootView = rootView;
    this.baseContentLayout = baseContentLayout;
    this.codeTv = codeTv;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so its layout params apply. When attachToParent is true the root is
    // attached below with addView, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a break leaves this block it still names the view
    // that was not found.
    missingId: {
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

      return new ActivityBaseBinding((FrameLayout) rootView, baseContentLayout, codeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
