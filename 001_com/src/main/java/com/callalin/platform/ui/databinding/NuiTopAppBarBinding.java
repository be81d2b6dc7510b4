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
 * Binding class for the top app bar layout.
 * Holds the views of that layout.
 */
public final class NuiTopAppBarBinding {
    /**
     * All three child views are required, so every field is non-null once bind() returns.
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

    private NuiTopAppBarBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backBtn,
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
     * Inflates NuiTopAppBarBinding from the provided LayoutInflater.
     * @param inflater The LayoutInflater to use for inflating the layout.
     * @return Inflated NuiTopAppBarBinding instance.
     */
    @NonNull
    public static NuiTopAppBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates NuiTopAppBarBinding from the provided LayoutInflater and attaches it to the given parent ViewGroup if specified.
     * @param inflater The LayoutInflater to use for inflating the layout.
     * @param parent The parent ViewGroup to which the inflated layout should be attached, or null if no attachment is needed.
     * @param attachToParent Whether the inflated layout should be attached to the parent ViewGroup.
     * @return Inflated NuiTopAppBarBinding instance.
     */
    @NonNull
    public static NuiTopAppBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters. Attaching with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.nui_top_app_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the provided view to a NuiTopAppBarBinding instance.
     * @param rootView The root view representing the layout.
     * @return Bound NuiTopAppBarBinding instance.
     */
    @NonNull
    public static NuiTopAppBarBinding bind(@NonNull View rootView) {
        // After a break, id names the first missing view in the order back button, close button,
        // title. When this binds an included header, the exception passes straight to the outer
        // caller.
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
            return new NuiTopAppBarBinding((LinearLayout) rootView, backBtn, closeBtn, title);
        }
        // Only a break reaches here; the message carries the missing ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
