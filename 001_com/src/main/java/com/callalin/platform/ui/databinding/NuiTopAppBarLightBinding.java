package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;

/**
 * Binding class for the light top app bar layout.
 * Holds the views of that layout.
 */
public final class NuiTopAppBarLightBinding {
    /**
     * All three child views are required, so bind() never yields a binding with a null field.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The back button.
     */
    @NonNull
    public final ImageButton backBtn;

    /**
     * The close button.
     */
    @NonNull
    public final ImageButton closeBtn;

    /**
     * Represents a text view for displaying the title of the top app bar.
     */
    @NonNull
    public final TextView title;

    private NuiTopAppBarLightBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backBtn,
            @NonNull ImageButton closeBtn, @NonNull TextView title) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.closeBtn = closeBtn;
        this.title = title;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates NuiTopAppBarLightBinding from the provided LayoutInflater.
     * @param inflater The LayoutInflater to use for inflating the layout.
     * @return Inflated NuiTopAppBarLightBinding instance.
     */
    @NonNull
    public static NuiTopAppBarLightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates NuiTopAppBarLightBinding from the provided LayoutInflater and attaches it to the given parent ViewGroup if specified.
     * @param inflater The LayoutInflater to use for inflating the layout.
     * @param parent The parent ViewGroup to which the inflated layout should be attached, or null if no attachment is needed.
     * @param attachToParent Whether the inflated layout should be attached to the parent ViewGroup.
     * @return Inflated NuiTopAppBarLightBinding instance.
     */
    @NonNull
    public static NuiTopAppBarLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters. With attachToParent true and a null parent,
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.nui_top_app_bar_light, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the provided view to a NuiTopAppBarLightBinding instance.
     * @param rootView The root view representing the layout.
     * @return Bound NuiTopAppBarLightBinding instance.
     */
    @NonNull
    public static NuiTopAppBarLightBinding bind(@NonNull View rootView) {
        // id keeps the last ID tried, so a failure names the first missing view: back button,
        // close button, then title.
        int id;
        missingId: {
            id = R.id.backBtn;
            ImageButton backBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.closeBtn;
            ImageButton closeBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            return new NuiTopAppBarLightBinding((LinearLayout) rootView, backBtn, closeBtn, title);
        }
        // Reached only through a break; the message carries the missing ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
