/*
 * Declares the typed binding for the nui_account_menu_change layout: public final fields expose
 * its views and the binding objects of included layouts, all filled once by the constructor.
 * Static bind and inflate overloads build instances; the ones without a component argument fetch
 * the default component from DataBindingUtil and delegate to the matching deprecated overload,
 * which calls ViewDataBinding with this layout's resource id and casts the result. The concrete
 * subclass supplies the actual view lookup.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuChangeView;

public abstract class NuiAccountMenuChangeBinding extends ViewDataBinding {
public final NUIAccountMenuChangeView accountMenuBackground;
/**
 * Included-layout bindings such as this one are created by the concrete subclass only when the
 * matching view slot is non-null, so each of these four fields may be null.
 */
public final NuiCommonTermsPrivacyPolicyViewBinding accountMenuChangeTermsPolicyLayout;
public final TextView accountMenuLinkAccountDesc;
public final ImageView accountMenuSelectorTitleImage;
public final NuiTopAppBarBinding accountMenuTopContainer;
public final NuiHorizontalDividerBinding accountMenuTopSeparator;
public final ImageButton btnLoginHistory;
public final NuiLoginViewHorizontalDividerLightBinding dividerLayout;
public final RecyclerView midContainer;
public final RecyclerView nexonPlayContainer;
public static NuiAccountMenuChangeBinding bind(final View view) {
// Reading the mapper makes sure DataBindingUtil is loaded before binding.
Object mapper = DataBindingUtil.getDefaultComponent();
return bind(view, mapper);
}
/**
 * The non-deprecated overloads all route here with the default component.
 */
@Deprecated
public static NuiAccountMenuChangeBinding bind(
final View view, final Object bindingComponent) {
// The cast relies on the view coming from the nui_account_menu_change layout, since the framework
// picks the binding class by that layout id.
return (NuiAccountMenuChangeBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.nui_account_menu_change);
}

/**
 * Inflates without a parent, so the new view is left detached.
 */
public static NuiAccountMenuChangeBinding inflate(final LayoutInflater inflater) {
Object mapper = DataBindingUtil.getDefaultComponent();
return inflate(inflater, mapper);
}

@Deprecated
public static NuiAccountMenuChangeBinding inflate(final LayoutInflater inflater,
    final Object bindingComponent) {
    // A null root with attachToRoot false means the layout's root layout parameters have no parent
    // to be resolved against.
    return (NuiAccountMenuChangeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.nui_account_menu_change, null, false, bindingComponent);
}

/**
 * Uses root for layout parameters and, when attachToRoot is true, also adds the inflated view to
 * it.
 */
public static NuiAccountMenuChangeBinding inflate(final LayoutInflater inflater,
    final ViewGroup root, final boolean attachToRoot) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, mapper);
}

@Deprecated
public static NuiAccountMenuChangeBinding inflate(final LayoutInflater inflater,
    final ViewGroup root, final boolean attachToRoot,
    final Object bindingComponent) {
    // The one-argument inflate ends in the two-argument deprecated overload and the three-argument
    // one ends here; both pass this class's layout id.
    return (NuiAccountMenuChangeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.nui_account_menu_change, root, attachToRoot, bindingComponent);
}

/**
 * Called by the concrete subclass after it has looked up every view; localFieldCount sizes the
 * base class's table of observed fields, and the concrete subclass passes 0 since it observes
 * nothing.
 */
public NuiAccountMenuChangeBinding(final Object bindingComponent, final View root,
    final int localFieldCount, final NUIAccountMenuChangeView accountMenuBackground,
    final NuiCommonTermsPrivacyPolicyViewBinding accountMenuChangeTermsPolicyLayout,
    final TextView accountMenuLinkAccountDesc, final ImageView accountMenuSelectorTitleImage,
    final NuiTopAppBarBinding accountMenuTopContainer,
    final NuiHorizontalDividerBinding accountMenuTopSeparator,
    final ImageButton btnLoginHistory,
    final NuiLoginViewHorizontalDividerLightBinding dividerLayout,
    final RecyclerView midContainer, final RecyclerView nexonPlayContainer) {
    super(bindingComponent, root, localFieldCount);
    this.accountMenuBackground = accountMenuBackground;
    this.accountMenuChangeTermsPolicyLayout = accountMenuChangeTermsPolicyLayout;
    this.accountMenuLinkAccountDesc = accountMenuLinkAccountDesc;
    this.accountMenuSelectorTitleImage = accountMenuSelectorTitleImage;
    this.accountMenuTopContainer = accountMenuTopContainer;
    this.accountMenuTopSeparator = accountMenuTopSeparator;
    this.btnLoginHistory = btnLoginHistory;
    this.dividerLayout = dividerLayout;
    this.midContainer = midContainer;
    this.nexonPlayContainer = nexonPlayContainer;
}
}
