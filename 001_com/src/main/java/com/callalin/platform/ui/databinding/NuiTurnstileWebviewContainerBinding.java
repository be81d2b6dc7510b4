/*
 * Declares the binding for a layout that holds one FrameLayout container. Its inflate and bind
 * entry points all resolve to the nui_turnstile_webview_container layout through ViewDataBinding.
 * The concrete subclass does the view mapping, and this type only exposes the container field.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

public abstract class NuiTurnstileWebviewContainerBinding extends ViewDataBinding {


    @NonNull
    public final android.widget.FrameLayout container;


    public NuiTurnstileWebviewContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }


    @NonNull
    public static NuiTurnstileWebviewContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null component rather than DataBindingUtil.getDefaultComponent(), and inflates
        // with no parent and no attachment.
        return inflate(inflater, null);
    }

    @NonNull
    public static NuiTurnstileWebviewContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Also forwards a null component, and hands root and attachToRoot unchanged to
        // inflateInternal.
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    @NonNull
    public static NuiTurnstileWebviewContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.nui_turnstile_webview_container, null, false, component);
    }

    @Deprecated
    @NonNull
    public static NuiTurnstileWebviewContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.nui_turnstile_webview_container, root, attachToRoot, component);
    }


    @NonNull
    public static NuiTurnstileWebviewContainerBinding bind(@NonNull android.view.View view) {
        return bind(view, null);
    }

    @Deprecated
    @NonNull
    public static NuiTurnstileWebviewContainerBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The result is cast to this type, so the view must come from
        // nui_turnstile_webview_container.
        return (NuiTurnstileWebviewContainerBinding)bind(component, view, R.layout.nui_turnstile_webview_container);
    }
}
