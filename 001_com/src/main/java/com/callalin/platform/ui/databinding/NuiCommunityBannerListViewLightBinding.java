/*
 * Holds typed references into the banner list layout, whose root is itself a
 * NUICommunityBannerListView that contains a RecyclerView. inflate always inflates without
 * attaching, adds the root to the parent itself when asked, and then passes it to bind. bind
 * resolves the child by id and throws a NullPointerException naming the resource if the child is
 * absent.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityBannerListView;

public final class NuiCommunityBannerListViewLightBinding {
  private final NUICommunityBannerListView rootView;

  @NonNull
  public final NUICommunityBannerListView bannerListView;

  @NonNull
  public final RecyclerView recyclerView;

  private NuiCommunityBannerListViewLightBinding(NUICommunityBannerListView rootView,
      NUICommunityBannerListView bannerListView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bannerListView = bannerListView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public NUICommunityBannerListView getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiCommunityBannerListViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiCommunityBannerListViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.nui_community_banner_list_view_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiCommunityBannerListViewLightBinding bind(@NonNull View rootView) {
    // The cast fails with ClassCastException if the given view is not a
    // NUICommunityBannerListView.
    NUICommunityBannerListView __view = (NUICommunityBannerListView) rootView;

    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new NuiCommunityBannerListViewLightBinding((NUICommunityBannerListView) rootView, __view, recyclerView);
    }
    // id still holds the id whose lookup failed, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
