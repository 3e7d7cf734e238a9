package com.leon.base.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leon.base.R;

/**
 * Binding for the included listitem_ad_compliance_layout, bound through its parent binding.
 */
public final class ListitemAdComplianceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final TextView privacyAgreement;

  @NonNull
  public final TextView permissionsUrl;

  private ListitemAdComplianceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appName,
      @NonNull TextView versionName,
      @NonNull TextView authorName,
      @NonNull TextView privacyAgreement,
      @NonNull TextView permissionsUrl) {
    this.rootView = rootView;
    this.appName = appName;
    this.versionName = versionName;
    this.authorName = authorName;
    this.privacyAgreement = privacyAgreement;
    this.permissionsUrl = permissionsUrl;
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
  public static ListitemAdComplianceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in field order. The first missing one stops the search and is named in the
    // exception.
    missingId: {
      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.author_name;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.privacy_agreement;
      TextView privacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (privacyAgreement == null) {
        break missingId;
      }

      id = R.id.permissions_url;
      TextView permissionsUrl = ViewBindings.findChildViewById(rootView, id);
      if (permissionsUrl == null) {
        break missingId;
      }

      // The included root must be a LinearLayout, otherwise the cast throws.
      return new ListitemAdComplianceLayoutBinding((LinearLayout) rootView,
          appName, versionName, authorName, privacyAgreement, permissionsUrl);
    }
    // Reached only through a break, so id holds the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
