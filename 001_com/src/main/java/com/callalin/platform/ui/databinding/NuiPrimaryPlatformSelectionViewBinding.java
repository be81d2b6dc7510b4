/*
 * Declares typed references for a platform selection layout: an alert message and a selection
 * message, cancel and confirm buttons in a footer, and a scroll view for the content. It also
 * holds two selectable rows, each a layout with a text view, one of which also has an icon.
 * Besides views it carries one bound variable, the ObservableBoolean isLandscape, which the
 * concrete subclass receives through the abstract setter. The inflate and bind overloads route
 * through ViewDataBinding with this layout's id, so the library returns that subclass.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableBoolean;

import com.callalin.platform.ui.R;

public abstract class NuiPrimaryPlatformSelectionViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LinearLayout footerView;

  @NonNull
  public final LinearLayout nexonLayout;

  @NonNull
  public final TextView nexonTextView;

  @NonNull
  public final ScrollView scrollableContentsView;

  @NonNull
  public final TextView selectionMessage;

  @NonNull
  public final ImageView steamConsoleIconImageView;

  @NonNull
  public final LinearLayout steamConsolePlatformLayout;

  @NonNull
  public final TextView steamConsolePlatformTextView;

  /**
   * Holds the value given to setIsLandscape and is null until it is set; it is protected so the
   * subclass setter can write it.
   */
  protected ObservableBoolean mIsLandscape;

  /**
   * The subclass passes the views it resolved from the layout, together with its observable slot
   * count.
   */
  public NuiPrimaryPlatformSelectionViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView alertMessage, Button cancelButton, Button confirmButton,
      LinearLayout footerView, LinearLayout nexonLayout, TextView nexonTextView,
      ScrollView scrollableContentsView, TextView selectionMessage,
      ImageView steamConsoleIconImageView, LinearLayout steamConsolePlatformLayout,
      TextView steamConsolePlatformTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertMessage = alertMessage;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.footerView = footerView;
    this.nexonLayout = nexonLayout;
    this.nexonTextView = nexonTextView;
    this.scrollableContentsView = scrollableContentsView;
    this.selectionMessage = selectionMessage;
    this.steamConsoleIconImageView = steamConsoleIconImageView;
    this.steamConsolePlatformLayout = steamConsolePlatformLayout;
    this.steamConsolePlatformTextView = steamConsolePlatformTextView;
  }

  /**
   * Returns the observable holder itself, not its boolean, and may return null.
   */
  @Nullable
  public ObservableBoolean getIsLandscape() {
    return mIsLandscape;
  }

  /**
   * The base class neither stores nor observes the value; both are left to the subclass
   * implementation.
   */
  public abstract void setIsLandscape(@Nullable ObservableBoolean isLandscape);

  @NonNull
  public static NuiPrimaryPlatformSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Here null resolves to the (inflater, Object) overload, giving a detached view with no
    // component.
    return inflate(inflater, null);
  }

  @NonNull
  public static NuiPrimaryPlatformSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static NuiPrimaryPlatformSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id with root and attachToRoot passed on as given, and
    // returns the matching binding class.
    return ViewDataBinding.<NuiPrimaryPlatformSelectionViewBinding>inflateInternal(inflater, R.layout.nui_primary_platform_selection_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiPrimaryPlatformSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiPrimaryPlatformSelectionViewBinding>inflateInternal(inflater, R.layout.nui_primary_platform_selection_view, null, false, component);
  }

  public static NuiPrimaryPlatformSelectionViewBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static NuiPrimaryPlatformSelectionViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on this layout id being mapped to this class by the library.
    return (NuiPrimaryPlatformSelectionViewBinding)bind(component, view, R.layout.nui_primary_platform_selection_view);
  }
}
