/*
 * Declares typed handles to the views of the account menu initial layout and the static entry
 * points that produce them. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.nui_account_menu_initial.
 * When the caller gives no binding component, the default one is passed. The library builds the
 * returned instance from that layout id, and the constructor fills these final fields once.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuInitialView;

/**
 * Abstract, so the library can return a layout-specific subclass while callers hold this type and
 * read its final view fields.
 */
public abstract class NuiAccountMenuInitialBinding extends ViewDataBinding {
  public final NUIAccountMenuInitialView accountMenuBackground;

  public final ImageView accountMenuCurrentLoginType;

  public final TextView accountMenuDesc;

  public final LinearLayout accountMenuEtc;

  public final Button accountMenuEtcLinkAccountBtn;

  public final Button accountMenuSignOutBtn;

  /**
   * Nested binding for the included top bar; the subclass passes null here when no view with that
   * id was mapped, so check it before use.
   */
  public final NuiTopAppBarBinding accountMenuTopContainer;

  public final NuiHorizontalDividerBinding accountMenuTopSeparator;

  /**
   * Receives views already located by the caller and stores each in a final field;
   * _localFieldCount goes to the base class unchanged.
   */
  public NuiAccountMenuInitialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NUIAccountMenuInitialView accountMenuBackground, ImageView accountMenuCurrentLoginType,
      TextView accountMenuDesc, LinearLayout accountMenuEtc, Button accountMenuEtcLinkAccountBtn,
      Button accountMenuSignOutBtn, NuiTopAppBarBinding accountMenuTopContainer,
      NuiHorizontalDividerBinding accountMenuTopSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountMenuBackground = accountMenuBackground;
    this.accountMenuCurrentLoginType = accountMenuCurrentLoginType;
    this.accountMenuDesc = accountMenuDesc;
    this.accountMenuEtc = accountMenuEtc;
    this.accountMenuEtcLinkAccountBtn = accountMenuEtcLinkAccountBtn;
    this.accountMenuSignOutBtn = accountMenuSignOutBtn;
    this.accountMenuTopContainer = accountMenuTopContainer;
    this.accountMenuTopSeparator = accountMenuTopSeparator;
  }

  /**
   * Inflates with no parent, so the returned root is detached: the two-argument overload it
   * reaches passes a null root and false.
   */
  public static NuiAccountMenuInitialBinding inflate(LayoutInflater inflater) {
    // Reading the mapper makes sure DataBindingUtil is initialized; the default component is passed.
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, mapper);
  }

  /**
   * With attachToRoot true the layout is added to root; with false, root only supplies layout
   * parameters.
   */
  public static NuiAccountMenuInitialBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Reading the mapper makes sure DataBindingUtil is initialized; the default component is passed.
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, mapper);
  }

  /**
   * Kept for callers that pass an explicit binding component. The non-deprecated overloads reach
   * this path with the default component.
   */
  @Deprecated
  public static NuiAccountMenuInitialBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflation and binding happen in one call: the layout id tells the library which binding
    // class to build, and the result is typed as this class.
    return ViewDataBinding.<NuiAccountMenuInitialBinding>inflateInternal(inflater, R.layout.nui_account_menu_initial, root, attachToRoot, component);
  }

  @Deprecated
  public static NuiAccountMenuInitialBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<NuiAccountMenuInitialBinding>inflateInternal(inflater, R.layout.nui_account_menu_initial, null, false, component);
  }

  public static NuiAccountMenuInitialBinding bind(View view) {
    // Reading the mapper makes sure DataBindingUtil is initialized; the default component is passed.
    Object mapper = DataBindingUtil.getDefaultComponent();
    return bind(view, mapper);
  }

  @Deprecated
  public static NuiAccountMenuInitialBinding bind(View view, Object component) {
    // The layout id given here selects the binding class the library creates for the view, which
    // is what lets the result be cast to this type.
    return (NuiAccountMenuInitialBinding)bind(component, view, R.layout.nui_account_menu_initial);
  }
}
