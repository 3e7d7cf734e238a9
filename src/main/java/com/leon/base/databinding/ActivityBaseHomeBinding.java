/*
 * Binds the activity_base_home layout, a FrameLayout root holding seven required views: two
 * FrameLayouts, a TextView, two DragMenuView instances and two ImageViews. inflate builds the tree
 * and hands it to bind. bind resolves every child by id in a fixed order and stops at the first
 * one missing. Callers reach the views only through the public final fields of a fully resolved
 * binding.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;
import com.leon.base.widget.DragMenuView;

public final class ActivityBaseHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final FrameLayout baseContentLayout;

  @NonNull
  public final TextView codeTv;

  @NonNull
  public final DragMenuView floatMenu;

  @NonNull
  public final ImageView floatMenuCloseIv;

  @NonNull
  public final ImageView obtainTimeCloseIv;

  @NonNull
  public final DragMenuView obtainTimeMenu;

  private ActivityBaseHomeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adLayout,
      @NonNull FrameLayout baseContentLayout, @NonNull TextView codeTv,
      @NonNull DragMenuView floatMenu, @NonNull ImageView floatMenuCloseIv,
      @NonNull ImageView obtainTimeCloseIv, @NonNull DragMenuView obtainTimeMenu) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.baseContentLayout = baseContentLayout;
    this.codeTv = codeTv;
    this.floatMenu = floatMenu;
    this.floatMenuCloseIv = floatMenuCloseIv;
    this.obtainTimeCloseIv = obtainTimeCloseIv;
    this.obtainTimeMenu = obtainTimeMenu;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater size the root from the
    // parent's layout params without attaching it. The later addView does the attach, which fails
    // on a null parent.
    View root = inflater.inflate(R.layout.activity_base_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseHomeBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and each writes its id first. For example, with float_menu
    // absent, ad_layout, base_content_layout and code_tv resolve and the fourth lookup returns
    // null. The break then skips the rest, so the exception names float_menu and the two later ids
    // are never checked.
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

      id = R.id.obtain_time_close_iv;
      ImageView obtainTimeCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (obtainTimeCloseIv == null) {
        break missingId;
      }

      id = R.id.obtain_time_menu;
      DragMenuView obtainTimeMenu = ViewBindings.findChildViewById(rootView, id);
      if (obtainTimeMenu == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout, otherwise this cast throws ClassCastException even
      // though every child was found.
      return new ActivityBaseHomeBinding((FrameLayout) rootView, adLayout, baseContentLayout,
          codeTv, floatMenu, floatMenuCloseIv, obtainTimeCloseIv, obtainTimeMenu);
    }
    // getResourceName converts the failing numeric id back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
