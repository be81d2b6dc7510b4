/*
 * Wraps a layout whose only exposed view is its NUICommunityHomeContentView root. inflate adds the
 * root to the parent itself when asked, and bind performs no child lookups.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityHomeContentView;

public final class NuiCommunityHomeContentViewLightBinding {
  private final NUICommunityHomeContentView rootView;

  private NuiCommunityHomeContentViewLightBinding(NUICommunityHomeContentView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public NUICommunityHomeContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiCommunityHomeContentViewLightBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiCommunityHomeContentViewLightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the parent serves only for layout parameters; when attachToParent
    // is true it must be non-null.
    View root = inflater.inflate(R.layout.nui_community_home_content_view_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiCommunityHomeContentViewLightBinding bind(@NonNull View rootView) {
    // Null is rejected here because no child lookup would otherwise touch the view; a root of
    // another type fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NuiCommunityHomeContentViewLightBinding((NUICommunityHomeContentView) rootView);
  }
}
