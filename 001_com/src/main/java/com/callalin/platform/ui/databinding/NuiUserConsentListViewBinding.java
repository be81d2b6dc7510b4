/*
 * Declares the typed handle for the consent list screen layout: the root ConstraintLayout, the
 * RecyclerView that holds the entries, the binding of the included top app bar and the binding of
 * the divider view. The static inflate and bind factories all resolve the same layout resource
 * through ViewDataBinding, and the data binding runtime decides which concrete subclass is
 * returned. The overloads without a component pass null, so every inflate path ends in
 * inflateInternal and every bind path ends in the base bind with this layout id.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;

public abstract class NuiUserConsentListViewBinding extends ViewDataBinding {

  public final ConstraintLayout mainView;

  public final RecyclerView recyclerViewConsentList;

  public final NuiTopAppBarDataBinding userConsentListTitle;

  public final NuiHorizontalDividerBinding userConsentListTopSeperator;

  public NuiUserConsentListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout mainView, RecyclerView recyclerViewConsentList,
      NuiTopAppBarDataBinding userConsentListTitle, NuiHorizontalDividerBinding userConsentListTopSeperator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainView = mainView;
    this.recyclerViewConsentList = recyclerViewConsentList;
    this.userConsentListTitle = userConsentListTitle;
    this.userConsentListTopSeperator = userConsentListTopSeperator;
  }

  @NonNull
  public static NuiUserConsentListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null selects the two-argument component overload, so the view is inflated with no
    // parent and is never attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static NuiUserConsentListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null component means no custom DataBindingComponent is used for this inflation.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static NuiUserConsentListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.nui_user_consent_list_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiUserConsentListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the caller must add the returned root view to a
    // parent itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.nui_user_consent_list_view, null, false, component);
  }

  /**
   * Use this on a view that was already inflated from this same layout; the cast below relies on
   * the runtime returning a binding for this layout id.
   */
  public static NuiUserConsentListViewBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static NuiUserConsentListViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiUserConsentListViewBinding)bind(component, view, R.layout.nui_user_consent_list_view);
  }
}
