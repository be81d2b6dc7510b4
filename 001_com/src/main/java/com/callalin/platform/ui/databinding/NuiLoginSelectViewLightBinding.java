/*
 * Declares typed references for the nui_login_select_view_light layout. These are two image
 * buttons, a title image, two text areas, two RecyclerViews and a ConstraintLayout, plus nested
 * bindings for the divider and the terms-policy sections. The abstract class only holds the
 * references. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id,
 * and every bind overload ends in ViewDataBinding.bind, so the library returns the concrete
 * subclass that fills the fields.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;

public abstract class NuiLoginSelectViewLightBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnLoginHistory;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final NuiLoginViewHorizontalDividerLightBinding dividerLayout;

  @NonNull
  public final ConstraintLayout loginSelectLayout;

  @NonNull
  public final NuiCommonTermsPrivacyPolicyViewBinding loginSelectorTermsPolicyLayout;

  @NonNull
  public final ImageView loginTitleImage;

  @NonNull
  public final RecyclerView midContainer;

  @NonNull
  public final RecyclerView nexonPlayContainer;

  @NonNull
  public final TextView tvLoginTitleArea;

  @NonNull
  public final TextView tvMessageArea;

  /**
   * NuiLoginSelectViewLightBindingImpl passes the views it resolved from the layout. It passes
   * null for dividerLayout or loginSelectorTermsPolicyLayout when the matching view was not found,
   * despite the NonNull marking.
   */
  public NuiLoginSelectViewLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnLoginHistory, ImageButton closeBtn,
      NuiLoginViewHorizontalDividerLightBinding dividerLayout, ConstraintLayout loginSelectLayout,
      NuiCommonTermsPrivacyPolicyViewBinding loginSelectorTermsPolicyLayout,
      ImageView loginTitleImage, RecyclerView midContainer, RecyclerView nexonPlayContainer,
      TextView tvLoginTitleArea, TextView tvMessageArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLoginHistory = btnLoginHistory;
    this.closeBtn = closeBtn;
    this.dividerLayout = dividerLayout;
    this.loginSelectLayout = loginSelectLayout;
    this.loginSelectorTermsPolicyLayout = loginSelectorTermsPolicyLayout;
    this.loginTitleImage = loginTitleImage;
    this.midContainer = midContainer;
    this.nexonPlayContainer = nexonPlayContainer;
    this.tvLoginTitleArea = tvLoginTitleArea;
    this.tvMessageArea = tvMessageArea;
  }

  @NonNull
  public static NuiLoginSelectViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Here null resolves to the (inflater, Object) overload, giving a view with no parent, not
    // attached and with no component.
    return inflate(inflater, null);
  }

  @NonNull
  public static NuiLoginSelectViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static NuiLoginSelectViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the binding class associated with it;
    // component is passed through as the binding component.
    return ViewDataBinding.<NuiLoginSelectViewLightBinding>inflateInternal(inflater, R.layout.nui_login_select_view_light, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiLoginSelectViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiLoginSelectViewLightBinding>inflateInternal(inflater, R.layout.nui_login_select_view_light, null, false, component);
  }

  public static NuiLoginSelectViewLightBinding bind(@NonNull View view) {
    // Delegates with a null binding component.
    return bind(view, null);
  }

  @Deprecated
  public static NuiLoginSelectViewLightBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The ViewDataBinding helper builds the binding for an already inflated view of this layout;
    // the cast relies on the layout id mapping to this class.
    return (NuiLoginSelectViewLightBinding)bind(component, view, R.layout.nui_login_select_view_light);
  }
}
