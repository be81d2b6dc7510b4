/*
 * Wraps the big-style progress layout, whose root is itself the progress container, so inflating
 * and binding never search for child views.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;

public final class NuiProgressbarBigStyleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Holds the same RelativeLayout as rootView, so getRoot and this field return one object.
     */
    @NonNull
    public final RelativeLayout progressLayout;

    private NuiProgressbarBigStyleBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout progressLayout) {
        this.rootView = rootView;
        this.progressLayout = progressLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NuiProgressbarBigStyleBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NuiProgressbarBigStyleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false, so the parent supplies layout params without the view
        // being attached. addView attaches only when asked, and parent must be non-null in that
        // case.
        View root = inflater.inflate(R.layout.nui_progressbar_big_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NuiProgressbarBigStyleBinding bind(@NonNull View rootView) {
        // Casting null would succeed silently, so this check fails early with the parameter name;
        // a root that is not a RelativeLayout throws ClassCastException below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        RelativeLayout progressLayout = (RelativeLayout) rootView;

        return new NuiProgressbarBigStyleBinding((RelativeLayout) rootView, progressLayout);
    }
}
