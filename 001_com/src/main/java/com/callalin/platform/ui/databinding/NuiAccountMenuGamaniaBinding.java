/*
 * Declares the typed binding for the nui_account_menu_gamania layout, exposing its views, two
 * included-layout bindings and a protected view model slot. The bind and inflate overloads follow
 * one pattern: those without a component argument read DataBindingUtil's default component and
 * pass it to a deprecated overload that calls ViewDataBinding with this layout's id and casts the
 * result. The view model enters only through setViewModel, implemented by the concrete subclass,
 * which also drives the updates to the buttons, description and icon.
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
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuGamaniaView;
import com.callalin.platform.ui.auth.accountmenu.viewmodel.NUIAccountMenuGamaniaViewModel;

public abstract class NuiAccountMenuGamaniaBinding extends ViewDataBinding {
public final NUIAccountMenuGamaniaView accountMenuBackground;
public final Button accountMenuChangeAccountBtn;
public final ImageView accountMenuCurrentLoginType;
public final TextView accountMenuDesc;
public final LinearLayout accountMenuEtc;
public final Button accountMenuLinkBeanfunAccountBtn;
/**
 * Set to null by the subclass when the included layout's view is missing, as is the separator
 * binding below.
 */
public final NuiTopAppBarBinding accountMenuTopContainer;
public final NuiHorizontalDividerBinding accountMenuTopSeparator;
/**
 * Null until setViewModel is first called; getViewModel returns it as stored.
 */
protected NUIAccountMenuGamaniaViewModel mViewModel;
public static NuiAccountMenuGamaniaBinding bind(final View view) {
// Reading the mapper makes sure DataBindingUtil is loaded before binding.
Object mapper = DataBindingUtil.getDefaultComponent();
return bind(view, mapper);
}
@Deprecated
public static NuiAccountMenuGamaniaBinding bind(final View view,
    final Object bindingComponent) {
    // The cast holds only for a view inflated from nui_account_menu_gamania.
    return (NuiAccountMenuGamaniaBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.nui_account_menu_gamania);
}

public static NuiAccountMenuGamaniaBinding inflate(final LayoutInflater inflater) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, mapper);
}

@Deprecated
public static NuiAccountMenuGamaniaBinding inflate(final LayoutInflater inflater,
    final Object bindingComponent) {
    // No parent and no attaching: the returned root view is detached.
    return (NuiAccountMenuGamaniaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.nui_account_menu_gamania, null, false, bindingComponent);
}

public static NuiAccountMenuGamaniaBinding inflate(final LayoutInflater inflater,
    final ViewGroup root, final boolean attachToRoot) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, mapper);
}

@Deprecated
public static NuiAccountMenuGamaniaBinding inflate(final LayoutInflater inflater,
    final ViewGroup root, final boolean attachToRoot,
    final Object bindingComponent) {
    // Adds the inflated view to root only when attachToRoot is true; otherwise root just supplies
    // layout parameters.
    return (NuiAccountMenuGamaniaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.nui_account_menu_gamania, root, attachToRoot, bindingComponent);
}

public NuiAccountMenuGamaniaBinding(final Object bindingComponent, final View root,
    final int localFieldCount, final NUIAccountMenuGamaniaView accountMenuBackground,
    final Button accountMenuChangeAccountBtn, final ImageView accountMenuCurrentLoginType,
    final TextView accountMenuDesc, final LinearLayout accountMenuEtc,
    final Button accountMenuLinkBeanfunAccountBtn,
    final NuiTopAppBarBinding accountMenuTopContainer,
    final NuiHorizontalDividerBinding accountMenuTopSeparator) {
    // localFieldCount is 2 in the subclass, one for each observable view model field it watches.
    super(bindingComponent, root, localFieldCount);
    this.accountMenuBackground = accountMenuBackground;
    this.accountMenuChangeAccountBtn = accountMenuChangeAccountBtn;
    this.accountMenuCurrentLoginType = accountMenuCurrentLoginType;
    this.accountMenuDesc = accountMenuDesc;
    this.accountMenuEtc = accountMenuEtc;
    this.accountMenuLinkBeanfunAccountBtn = accountMenuLinkBeanfunAccountBtn;
    this.accountMenuTopContainer = accountMenuTopContainer;
    this.accountMenuTopSeparator = accountMenuTopSeparator;
}

/**
 * The implementation stores the model, sets its dirty bit, announces the property change and
 * schedules a rebind.
 */
public abstract void setViewModel(NUIAccountMenuGamaniaViewModel viewModel);
public NUIAccountMenuGamaniaViewModel getViewModel() {
    return mViewModel;
}
}
