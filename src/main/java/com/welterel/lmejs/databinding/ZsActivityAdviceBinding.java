/*
 * Abstract data-binding base for the zs_activity_advice layout, exposing its views as public final
 * fields: two EditTexts, a RecyclerView, an ImageView, a LinearLayout root and seven TextViews.
 * The static inflate and bind methods pass the layout id to ViewDataBinding, which builds the
 * concrete binding. ZsActivityAdviceBindingImpl, shown further on, is such a subclass and fills
 * these fields from the view tree. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(), and those that take one are marked deprecated.
 */
package com.welterel.lmejs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welterel.lmejs.R;

public abstract class ZsActivityAdviceBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContactInfo;

  @NonNull
  public final EditText etProblem;

  @NonNull
  public final RecyclerView imgUploadRecycler;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView mailBox;

  /**
   * Holds the layout's top LinearLayout; the implementing class passes bindings[0], the root slot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvProblemNum;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvType1;

  @NonNull
  public final TextView tvType2;

  @NonNull
  public final TextView tvType3;

  @NonNull
  public final TextView tvType4;

  /**
   * Subclasses must pass the views in exactly this parameter order. _localFieldCount tells
   * ViewDataBinding how many observable fields to track, and the implementation passes 0.
   */
  protected ZsActivityAdviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContactInfo, EditText etProblem, RecyclerView imgUploadRecycler, ImageView ivBack,
      TextView mailBox, LinearLayout rootView, TextView tvProblemNum, TextView tvSubmit,
      TextView tvType1, TextView tvType2, TextView tvType3, TextView tvType4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContactInfo = etContactInfo;
    this.etProblem = etProblem;
    this.imgUploadRecycler = imgUploadRecycler;
    this.ivBack = ivBack;
    this.mailBox = mailBox;
    this.rootView = rootView;
    this.tvProblemNum = tvProblemNum;
    this.tvSubmit = tvSubmit;
    this.tvType1 = tvType1;
    this.tvType2 = tvType2;
    this.tvType3 = tvType3;
    this.tvType4 = tvType4;
  }

  /**
   * Uses the default binding component, so callers need not supply one.
   */
  @NonNull
  public static ZsActivityAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZsActivityAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates zs_activity_advice into root when attachToRoot is true and returns
    // the binding typed as this class.
    return ViewDataBinding.<ZsActivityAdviceBinding>inflateInternal(inflater, R.layout.zs_activity_advice, root, attachToRoot, component);
  }

  @NonNull
  public static ZsActivityAdviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the views are never attached here and layout params come only
    // from the layout file.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZsActivityAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false flag match the parentless overload above, so the result still has to
    // be added to a view hierarchy by the caller.
    return ViewDataBinding.<ZsActivityAdviceBinding>inflateInternal(inflater, R.layout.zs_activity_advice, null, false, component);
  }

  public static ZsActivityAdviceBinding bind(@NonNull View view) {
    // The view should be the root of an inflated zs_activity_advice layout, since bind uses that
    // layout id to choose the binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZsActivityAdviceBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the general type, so the result is cast back to this class.
    return (ZsActivityAdviceBinding)bind(component, view, R.layout.zs_activity_advice);
  }
}
