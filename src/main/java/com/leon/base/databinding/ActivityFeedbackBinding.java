/*
 * Binds the activity_feedback layout, a LinearLayout root holding fourteen required views: a
 * Button, two EditTexts, a LinearLayout, a HeaderView, a RecyclerView and eight TextViews. inflate
 * creates the tree and passes it to bind. bind resolves each child by id in turn and throws on the
 * first absent one, so every public field of a returned binding is non-null. The views are only
 * looked up, not configured, so text, listeners and adapters are left for the caller to set.
 */
package com.leon.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;
import com.leon.base.widget.HeaderView;

public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot, typed as LinearLayout to match the cast
   * in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCommit;

  @NonNull
  public final EditText edtContact;

  @NonNull
  public final EditText edtMessage;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final LinearLayout feedType;

  @NonNull
  public final HeaderView headerView;

  /**
   * imgRv is a bare RecyclerView reference; bind attaches no layout manager or adapter.
   */
  @NonNull
  public final RecyclerView imgRv;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageNumber;

  /**
   * type0Tv to type3Tv map to the ids type_0_tv through type_3_tv, and each is checked separately.
   * Removing any one of them from the layout makes bind throw.
   */
  @NonNull
  public final TextView type0Tv;

  @NonNull
  public final TextView type1Tv;

  @NonNull
  public final TextView type2Tv;

  @NonNull
  public final TextView type3Tv;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btnCommit,
      @NonNull EditText edtContact, @NonNull EditText edtMessage, @NonNull TextView emailTv,
      @NonNull LinearLayout feedType, @NonNull HeaderView headerView, @NonNull RecyclerView imgRv,
      @NonNull TextView tvContact, @NonNull TextView tvMessage, @NonNull TextView tvMessageNumber,
      @NonNull TextView type0Tv, @NonNull TextView type1Tv, @NonNull TextView type2Tv,
      @NonNull TextView type3Tv) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.edtContact = edtContact;
    this.edtMessage = edtMessage;
    this.emailTv = emailTv;
    this.feedType = feedType;
    this.headerView = headerView;
    this.imgRv = imgRv;
    this.tvContact = tvContact;
    this.tvMessage = tvMessage;
    this.tvMessageNumber = tvMessageNumber;
    this.type0Tv = type0Tv;
    this.type1Tv = type1Tv;
    this.type2Tv = type2Tv;
    this.type3Tv = type3Tv;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by the addView below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Fourteen lookups run in the order of the fields, each setting id first. For example, if only
    // tv_message_number is missing, the first nine succeed and the tenth returns null. The thrown
    // message then names tv_message_number, and the four type ids are never checked.
    missingId: {
      id = R.id.btn_commit;
      // findChildViewById is generic, so a view under a matching id but of another class fails at
      // the assignment with ClassCastException instead of the missing-id message.
      Button btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.edt_contact;
      EditText edtContact = ViewBindings.findChildViewById(rootView, id);
      if (edtContact == null) {
        break missingId;
      }

      id = R.id.edt_message;
      EditText edtMessage = ViewBindings.findChildViewById(rootView, id);
      if (edtMessage == null) {
        break missingId;
      }

      id = R.id.email_tv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.feed_type;
      LinearLayout feedType = ViewBindings.findChildViewById(rootView, id);
      if (feedType == null) {
        break missingId;
      }

      id = R.id.header_view;
      HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.img_rv;
      RecyclerView imgRv = ViewBindings.findChildViewById(rootView, id);
      if (imgRv == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_message_number;
      TextView tvMessageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageNumber == null) {
        break missingId;
      }

      id = R.id.type_0_tv;
      TextView type0Tv = ViewBindings.findChildViewById(rootView, id);
      if (type0Tv == null) {
        break missingId;
      }

      id = R.id.type_1_tv;
      TextView type1Tv = ViewBindings.findChildViewById(rootView, id);
      if (type1Tv == null) {
        break missingId;
      }

      id = R.id.type_2_tv;
      TextView type2Tv = ViewBindings.findChildViewById(rootView, id);
      if (type2Tv == null) {
        break missingId;
      }

      id = R.id.type_3_tv;
      TextView type3Tv = ViewBindings.findChildViewById(rootView, id);
      if (type3Tv == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ActivityFeedbackBinding((LinearLayout) rootView, btnCommit, edtContact, edtMessage,
          emailTv, feedType, headerView, imgRv, tvContact, tvMessage, tvMessageNumber, type0Tv,
          type1Tv, type2Tv, type3Tv);
    }
    // getResourceName resolves the numeric id left in id to its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
