package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo;

/**
 * Data binding class for the top app bar in the UI.
 * This class provides data binding capabilities for the top app bar and its components.
 */
public abstract class NuiTopAppBarDataBinding extends ViewDataBinding {
    /**
     * The backBtn ImageButton.
     */
    @NonNull
    public final ImageButton backBtn;

    /**
     * The closeBtn ImageButton.
     */
    @NonNull
    public final ImageButton closeBtn;

    /**
     * The title TextView.
     */
    @NonNull
    public final TextView title;

    /**
     * Null until a setter runs. It is protected so the implementation can read it both when
     * binding and when a button is clicked.
     */
    protected NUICommonTitleBarInfo mCommonTitleBarInfo;

    /**
     * The views come in already located by the subclass. _localFieldCount is the number of
     * observed fields, and the implementation passes 0.
     */
    public NuiTopAppBarDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageButton backBtn, ImageButton closeBtn, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backBtn = backBtn;
        this.closeBtn = closeBtn;
        this.title = title;
    }

    /**
     * Getter for the mCommonTitleBarInfo property.
     * @return The mCommonTitleBarInfo property.
     */
    @Nullable
    public NUICommonTitleBarInfo getCommonTitleBarInfo() {
        // Returns the stored reference exactly as it was last set, including null.
        return mCommonTitleBarInfo;
    }

    /**
     * Sets the mCommonTitleBarInfo property value.
     * This method should be implemented by subclasses to provide custom behavior
     * when the NUICommonTitleBarInfo object is set.
     * @param commonTitleBarInfo The NUICommonTitleBarInfo object containing the title bar information.
     */
    public abstract void setCommonTitleBarInfo(@Nullable NUICommonTitleBarInfo commonTitleBarInfo);

    /**
     * Inflates.
     * @param inflater The LayoutInflater used to inflate the views.
     * @return Inflated NuiTopAppBarDataBinding instance.
     */
    @NonNull
    public static NuiTopAppBarDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Reading the mapper makes sure DataBindingUtil is initialized.
        Object mapper = DataBindingUtil.getDefaultComponent();
        // Delegates to the deprecated overload with the default component, so there is no parent and
        // nothing is attached.
        return inflate(inflater, mapper);
    }

    /**
     * Inflates.
     * @param inflater The LayoutInflater used to inflate the views.
     * @param root      The parent view to which the inflated views will be attached.
     * @param attachToRoot Whether the inflated views should be attached to the root view.
     * @return Inflated NuiTopAppBarDataBinding instance.
     */
    @NonNull
    public static NuiTopAppBarDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Reading the mapper makes sure DataBindingUtil is initialized.
        Object mapper = DataBindingUtil.getDefaultComponent();
        // Forwards with the default component. Every inflate path ends at the same nui_top_app_bar_data
        // layout.
        return inflate(inflater, root, attachToRoot, mapper);
    }

    /**
     * Inflates.
     * @param inflater The LayoutInflater used to inflate the views.
     * @param component   The binding component to use for data binding.
     * @return Inflated NuiTopAppBarDataBinding instance.
     */
    @Deprecated
    @NonNull
    public static NuiTopAppBarDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The layout ID must match the one used in bind(), or a view inflated here could not be
        // bound back to this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.nui_top_app_bar_data, null, false, component);
    }

    /**
     * Inflates.
     * @param inflater    The LayoutInflater used to inflate the views.
     * @param root        The parent view to which the inflated views will be attached.
     * @param attachToRoot Whether the inflated views should be attached to the root view.
     * @param component   The binding component to use for data binding.
     * @return Inflated NuiTopAppBarDataBinding instance.
     */
    @Deprecated
    @NonNull
    public static NuiTopAppBarDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // attachToRoot with a null root has no container to attach to.
        return ViewDataBinding.inflateInternal(inflater, R.layout.nui_top_app_bar_data, root, attachToRoot, component);
    }

    /**
     * Binds.
     * @param view           The root view representing the data binding layout.
     * @return               The NuiTopAppBarDataBinding instance.
     */
    @NonNull
    public static NuiTopAppBarDataBinding bind(@NonNull View view) {
        // Reading the mapper makes sure DataBindingUtil is initialized.
        Object mapper = DataBindingUtil.getDefaultComponent();
        // Same as the two-argument form with the default component.
        return bind(view, mapper);
    }

    /**
     * Binds.
     * @param view           The root view representing the data binding layout.
     * @param component      The binding component to use for data binding.
     * @return               The NuiTopAppBarDataBinding instance.
     */
    @Deprecated
    @NonNull
    public static NuiTopAppBarDataBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's binding is a NuiTopAppBarDataBinding for
        // nui_top_app_bar_data.
        return (NuiTopAppBarDataBinding) ViewDataBinding.bind(component, view, R.layout.nui_top_app_bar_data);
    }
}
