/*
 * Wraps a layout whose root is itself an NUITermsPrivacyPolicyView and exposes its link text view.
 * inflate always inflates unattached, adds the root to the parent only on request, and then calls
 * bind. bind looks up the one required child and throws if it is absent.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.selector.login.view.NUITermsPrivacyPolicyView;

public final class NuiCommonTermsPrivacyPolicyViewBinding {
  private final NUITermsPrivacyPolicyView rootView;

  /**
   * This is the same object as rootView, because bind casts the root view to fill both fields.
   */
  public final NUITermsPrivacyPolicyView termsPrivacyPolicyArea;

  public final TextView tvTermsAndPrivacyPolicyLink;

  private NuiCommonTermsPrivacyPolicyViewBinding(NUITermsPrivacyPolicyView rootView,
      NUITermsPrivacyPolicyView termsPrivacyPolicyArea,
      TextView tvTermsAndPrivacyPolicyLink) {
    this.rootView = rootView;
    this.termsPrivacyPolicyArea = termsPrivacyPolicyArea;
    this.tvTermsAndPrivacyPolicyLink = tvTermsAndPrivacyPolicyLink;
  }

  public NUITermsPrivacyPolicyView getRoot() {
    return rootView;
  }

  public static NuiCommonTermsPrivacyPolicyViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NuiCommonTermsPrivacyPolicyViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView means bind receives the inflated
    // root itself, not the parent.
    View root = inflater.inflate(R.layout.nui_common_terms_privacy_policy_view, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NuiCommonTermsPrivacyPolicyViewBinding bind(View rootView) {
    NUITermsPrivacyPolicyView termsPrivacyPolicyArea = (NUITermsPrivacyPolicyView) rootView;

    int id;
    // The labeled block lets a failed lookup jump to the error path while id still holds the
    // resource that was not found.
    missingId: {
      id = R.id.tvTermsAndPrivacyPolicyLink;
      TextView tvTermsAndPrivacyPolicyLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermsAndPrivacyPolicyLink == null) {
        break missingId;
      }

      return new NuiCommonTermsPrivacyPolicyViewBinding((NUITermsPrivacyPolicyView) rootView,
          termsPrivacyPolicyArea, tvTermsAndPrivacyPolicyLink);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
