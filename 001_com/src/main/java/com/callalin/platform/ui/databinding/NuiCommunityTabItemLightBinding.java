/*
 * Connects a community tab item layout to a typed binding holding its icon and "new" badge. The
 * root must be a NUICommunityTabItemView. inflate builds the layout and passes the root to bind,
 * which finds both children in turn and returns the binding or throws.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityTabItemView;

public final class NuiCommunityTabItemLightBinding implements ViewBinding {
  @NonNull
  private final NUICommunityTabItemView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView newBadge;

  private NuiCommunityTabItemLightBinding(@NonNull NUICommunityTabItemView rootView,
      @NonNull ImageView icon, @NonNull TextView newBadge) {
    this.rootView = rootView;
    this.icon = icon;
    this.newBadge = newBadge;
  }

  @Override
  @NonNull
  public NUICommunityTabItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiCommunityTabItemLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiCommunityTabItemLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; it is added to separately below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.nui_community_tab_item_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiCommunityTabItemLightBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // icon is checked before new_badge. If both are missing, id still holds the icon id when the
    // block ends, so only the icon is named in the error.
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.new_badge;
      TextView newBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (newBadge == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException when the layout's top view is not a
      // NUICommunityTabItemView.
      return new NuiCommunityTabItemLightBinding((NUICommunityTabItemView) rootView, icon,
          newBadge);
    }
    // Runs only after a failed lookup. It turns the stored id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
