/*
 * Binds the share layout, rooted at an NXPShareView, to its title text, a GridView and a nested
 * top app bar binding. Both inflate overloads end in bind. bind looks up the three children in
 * order and throws on the first missing id, so a returned binding has every field set and points
 * into the view tree from getRoot.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.sns.view.NXPShareView;

public final class NxpShareViewBinding {
  @NonNull
  public final TextView npshareTitle;

  @NonNull
  public final GridView shareTypeInfo;

  @NonNull
  private final NXPShareView rootView;

  /**
   * This is a binding over the included app bar, not the view itself; its views are reached
   * through its own fields.
   */
  @NonNull
  public final NuiTopAppBarBinding topContainer;

  /**
   * Only bind calls this, after all three lookups have succeeded.
   */
  private NxpShareViewBinding(@NonNull NXPShareView rootView, @NonNull TextView npshareTitle,
      @NonNull GridView shareTypeInfo, @NonNull NuiTopAppBarBinding topContainer) {
    this.rootView = rootView;
    this.npshareTitle = npshareTitle;
    this.shareTypeInfo = shareTypeInfo;
    this.topContainer = topContainer;
  }

  @NonNull
  public NXPShareView getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpShareViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpShareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added here, so bind always gets the layout root.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.nxp_share_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpShareViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below names the missing one.
    int id;
    missingId: {
      id = R.id.npshare_title;
      TextView npshareTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npshareTitle == null) {
        break missingId;
      }

      // The id keeps its mixed case, share_type_Info. Resource ids are case-sensitive, so the
      // layout must use exactly this name.
      id = R.id.share_type_Info;
      GridView shareTypeInfo = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (shareTypeInfo == null) {
        break missingId;
      }

      id = R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      // The nested binding is created as soon as its view is found, so its checks run here, last
      // among the lookups.
      NuiTopAppBarBinding bindingTopContainer = NuiTopAppBarBinding.bind(topContainer);

      // The root is cast only after the lookups, so a root of another type fails with
      // ClassCastException only when every child exists.
      return new NxpShareViewBinding((NXPShareView) rootView, npshareTitle, shareTypeInfo,
          bindingTopContainer);
    }
    // Reached only via break. If share_type_Info is absent, id is that id and the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
