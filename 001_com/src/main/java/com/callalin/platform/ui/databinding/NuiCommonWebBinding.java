/*
 * Declares the abstract data binding for the nui_common_web layout. It exposes two included
 * bindings, one for a top app bar and one for a divider, a toolbar frame and a web view container
 * frame, plus one hasTitleBar variable whose setter the concrete subclass supplies. Every inflate
 * and bind overload ends in the ViewDataBinding framework with the same layout id, passing a null
 * component unless one is given.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

public abstract class NuiCommonWebBinding extends ViewDataBinding {
  public final NuiHorizontalDividerDataBinding commonTitleBarSeperator;

  public final NuiTopAppBarDataBinding headerToolbar;

  public final FrameLayout toolbar;

  public final FrameLayout webViewContainer;

  /**
   * The flag is boxed, so it stays null until it is set; the subclass treats null as false when it
   * unboxes it.
   */
  protected Boolean mHasTitleBar;

  public NuiCommonWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NuiHorizontalDividerDataBinding commonTitleBarSeperator,
      NuiTopAppBarDataBinding headerToolbar, FrameLayout toolbar,
      FrameLayout webViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonTitleBarSeperator = commonTitleBarSeperator;
    this.headerToolbar = headerToolbar;
    this.toolbar = toolbar;
    this.webViewContainer = webViewContainer;
  }

  public abstract void setHasTitleBar(Boolean hasTitleBar);

  public Boolean getHasTitleBar() {
    // Returns the last value passed to setHasTitleBar, or null if it was never called.
    return mHasTitleBar;
  }

  public static NuiCommonWebBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and a null component, so the result is not attached to any view
    // group.
    return inflate(inflater, null);
  }

  public static NuiCommonWebBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static NuiCommonWebBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The component is passed straight to the framework; the non-deprecated overloads always pass
    // null here.
    return ViewDataBinding.<NuiCommonWebBinding>inflateInternal(inflater, R.layout.nui_common_web, root, attachToRoot, component);
  }

  @Deprecated
  public static NuiCommonWebBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<NuiCommonWebBinding>inflateInternal(inflater, R.layout.nui_common_web, null, false, component);
  }

  public static NuiCommonWebBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static NuiCommonWebBinding bind(View view, Object component) {
    // The framework binds the given view against the nui_common_web layout id, and the result is
    // cast to this type.
    return (NuiCommonWebBinding)bind(component, view, R.layout.nui_common_web);
  }
}
