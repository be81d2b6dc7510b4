/*
 * Abstract binding for the nui_batch_notice_light layout, with the same three fields as
 * NuiBatchNoticeBinding: a close Button, a root ConstraintLayout and a NUIWebView. It is a
 * separate type tied to its own layout id, so the two bindings cannot be swapped for each other.
 * Each static inflate overload ends in ViewDataBinding.inflateInternal, and each bind overload in
 * ViewDataBinding.bind, with the default component used when none is given.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.web.NUIWebView;

public abstract class NuiBatchNoticeLightBinding extends ViewDataBinding {

  @NonNull
  public final Button btnClose;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;
  @NonNull
  public final NUIWebView webView;
  /**
   * Only stores the views the concrete subclass located. _localFieldCount is the number of
   * observed slots it declares.
   */
  public NuiBatchNoticeLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClose, androidx.constraintlayout.widget.ConstraintLayout rootView,
      NUIWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.rootView = rootView;
    this.webView = webView;
  }

  @NonNull
  public static NuiBatchNoticeLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    Object component = DataBindingUtil.getDefaultComponent();
    // Delegates with the default component, so the inflation runs through the deprecated overload.
    return inflate(inflater, root, attachToRoot, component);
  }

  @NonNull
  public static NuiBatchNoticeLightBinding inflate(@NonNull LayoutInflater inflater) {
    Object component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, component);
  }

  @Deprecated
  @NonNull
  public static NuiBatchNoticeLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, com.callalin.platform.ui.R.layout.nui_batch_notice_light, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NuiBatchNoticeLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false matches the one-argument overload, except that the
    // caller supplies the component.
    return ViewDataBinding.inflateInternal(inflater, com.callalin.platform.ui.R.layout.nui_batch_notice_light, null, false, component);
  }

  public static NuiBatchNoticeLightBinding bind(@NonNull View view) {
    Object component = DataBindingUtil.getDefaultComponent();
    return bind(view, component);
  }

  @Deprecated
  public static NuiBatchNoticeLightBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of nui_batch_notice_light, not of
    // nui_batch_notice.
    return (NuiBatchNoticeLightBinding)ViewDataBinding.bind(component, view, com.callalin.platform.ui.R.layout.nui_batch_notice_light);
  }
}
