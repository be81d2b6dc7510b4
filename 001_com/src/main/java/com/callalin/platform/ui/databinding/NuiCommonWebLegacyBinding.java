/*
 * Plain view binding for the nui_common_web_legacy layout: a FrameLayout root with back and close
 * buttons and a web view container frame. inflate inflates unattached, adds the root to the parent
 * on request, and passes the root to bind. bind looks up the three children in order and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.callalin.platform.ui.R;

public final class NuiCommonWebLegacyBinding {
  private final FrameLayout rootView;

  public final Button backBtn;

  public final Button closeBtn;

  public final FrameLayout webViewContainer;

  private NuiCommonWebLegacyBinding(FrameLayout rootView, Button backBtn,
      Button closeBtn, FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.closeBtn = closeBtn;
    this.webViewContainer = webViewContainer;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static NuiCommonWebLegacyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NuiCommonWebLegacyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nui_common_web_legacy, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NuiCommonWebLegacyBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so breaking out reports the one that failed. For example,
    // if backBtn is found but closeBtn is not, the message names closeBtn's resource.
    missingId: {
      id = R.id.backBtn;
      Button backBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      Button closeBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind expects the root view to be one.
      return new NuiCommonWebLegacyBinding((FrameLayout) rootView, backBtn, closeBtn,
          webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
