/*
 * Holds typed references to a thread list layout whose root is an NUICommunityThreadListView, with
 * a recycler and a title view inside. inflate builds the view tree and passes it to bind, which
 * looks up each required child by id and throws, naming the missing id, if one is absent.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;

public final class NuiCommunityThreadListViewLightBinding {
  @NonNull
  private final com.callalin.platform.ui.community.NUICommunityThreadListView rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.callalin.platform.ui.community.NUICommunityThreadListView threadListView;

  @NonNull
  public final TextView titleView;

  private NuiCommunityThreadListViewLightBinding(
      @NonNull com.callalin.platform.ui.community.NUICommunityThreadListView rootView,
      @NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
      @NonNull com.callalin.platform.ui.community.NUICommunityThreadListView threadListView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.threadListView = threadListView;
    this.titleView = titleView;
  }

  @NonNull
  public com.callalin.platform.ui.community.NUICommunityThreadListView getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiCommunityThreadListViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiCommunityThreadListViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false and is added by hand afterwards; when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.nui_community_thread_list_view_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiCommunityThreadListViewLightBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so the code after the block can name it.
    missingId: {
      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so it is not part of the missing-id check,
      // and a root of another type fails the cast.
      com.callalin.platform.ui.community.NUICommunityThreadListView threadListView = (com.callalin.platform.ui.community.NUICommunityThreadListView) rootView;

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new NuiCommunityThreadListViewLightBinding((com.callalin.platform.ui.community.NUICommunityThreadListView) rootView, recyclerView, threadListView,
          titleView);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
