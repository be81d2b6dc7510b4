/*
 * Wraps the community view layout by inflating it, or by taking a root that is already inflated,
 * then finding each required child by id and holding it in a public final field. Both inflate
 * overloads end in bind, so both paths fail the same way when a child is missing. The batch notice
 * and maintenance children are kept as their own binding objects rather than raw views, so their
 * inner children are checked as well.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityView;
import com.callalin.platform.ui.community.NUITabBar;

public final class NuiCommunityViewLightBinding implements ViewBinding {
  @NonNull
  private final NUICommunityView rootView;

  /**
   * Nested binding for an included layout; its children are reached through this object, not
   * through fields of this class.
   */
  @NonNull
  public final NuiBatchNoticeLightBinding batchNoticeView;

  @NonNull
  public final ImageButton btnBatchNotice;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final EditText dummyEditText;

  @NonNull
  public final NuiCommunityMaintenanceViewLightBinding maintenanceView;

  @NonNull
  public final NUITabBar tabbar;

  private NuiCommunityViewLightBinding(@NonNull NUICommunityView rootView,
      @NonNull NuiBatchNoticeLightBinding batchNoticeView, @NonNull ImageButton btnBatchNotice,
      @NonNull ImageButton btnClose, @NonNull FrameLayout contentLayout,
      @NonNull EditText dummyEditText, @NonNull NuiCommunityMaintenanceViewLightBinding maintenanceView,
      @NonNull NUITabBar tabbar) {
    this.rootView = rootView;
    this.batchNoticeView = batchNoticeView;
    this.btnBatchNotice = btnBatchNotice;
    this.btnClose = btnClose;
    this.contentLayout = contentLayout;
    this.dummyEditText = dummyEditText;
    this.maintenanceView = maintenanceView;
    this.tabbar = tabbar;
  }

  /**
   * Returns the root as the custom community view type, which bind already enforced with its cast.
   */
  @Override
  @NonNull
  public NUICommunityView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static NuiCommunityViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiCommunityViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root; false keeps the inflater
    // from attaching it, so this call returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.nui_community_view_light, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiCommunityViewLightBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.batchNoticeView;
      View batchNoticeView = ViewBindings.findChildViewById(rootView, id);
      if (batchNoticeView == null) {
        break missingId;
      }
      // Binding the nested layout checks that layout's own children and throws from there if one
      // of them is absent.
      NuiBatchNoticeLightBinding binding_batchNoticeView = NuiBatchNoticeLightBinding.bind(batchNoticeView);

      id = R.id.btnBatchNotice;
      ImageButton btnBatchNotice = ViewBindings.findChildViewById(rootView, id);
      if (btnBatchNotice == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dummy_edit_text;
      EditText dummyEditText = ViewBindings.findChildViewById(rootView, id);
      if (dummyEditText == null) {
        break missingId;
      }

      id = R.id.maintenance_view;
      View maintenanceView = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceView == null) {
        break missingId;
      }
      NuiCommunityMaintenanceViewLightBinding binding_maintenanceView = NuiCommunityMaintenanceViewLightBinding.bind(maintenanceView);

      id = R.id.tabbar;
      NUITabBar tabbar = ViewBindings.findChildViewById(rootView, id);
      if (tabbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a NUICommunityView.
      return new NuiCommunityViewLightBinding((NUICommunityView) rootView, binding_batchNoticeView,
          btnBatchNotice, btnClose, contentLayout, dummyEditText, binding_maintenanceView, tabbar);
    }
    // Reached only through a break, so id still holds the id of the lookup that failed; if only
    // the tab bar were absent, the message would carry the tab bar's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
