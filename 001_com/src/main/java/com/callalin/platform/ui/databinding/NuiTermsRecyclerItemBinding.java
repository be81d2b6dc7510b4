package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callalin.platform.ui.R;

/**
 * Binding class for the terms recycler item layout.
 * Holds the views of that layout.
 */
public final class NuiTermsRecyclerItemBinding {
    /**
     * Instances come only from bind(), which fails unless all four child views exist, so no field
     * is ever null.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The arrow button.
     */
    @NonNull
    public final Button arrowButton;

    /**
     * The check box.
     */
    @NonNull
    public final CheckBox checkBox;

    /**
     * The description text.
     */
    @NonNull
    public final TextView description;

    /**
     * The terms guide view.
     */
    @NonNull
    public final View nptermsGuide;

    private NuiTermsRecyclerItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button arrowButton,
            @NonNull CheckBox checkBox, @NonNull TextView description, @NonNull View nptermsGuide) {
        this.rootView = rootView;
        this.arrowButton = arrowButton;
        this.checkBox = checkBox;
        this.description = description;
        this.nptermsGuide = nptermsGuide;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates NuiTermsRecyclerItemBinding from the provided LayoutInflater.
     * @param inflater The LayoutInflater to use for inflating the layout.
     * @return Inflated NuiTermsRecyclerItemBinding instance.
     */
    @NonNull
    public static NuiTermsRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates NuiTermsRecyclerItemBinding from the provided LayoutInflater and attaches it to the given parent ViewGroup if specified.
     * @param inflater The LayoutInflater to use for inflating the layout.
     * @param parent The parent ViewGroup to which the inflated layout should be attached, or null if no attachment is needed.
     * @param attachToParent Whether the inflated layout should be attached to the parent ViewGroup.
     * @return Inflated NuiTermsRecyclerItemBinding instance.
     */
    @NonNull
    public static NuiTermsRecyclerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching happens through addView,
        // which throws NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.nui_terms_recycler_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the provided view to a NuiTermsRecyclerItemBinding instance.
     * @param rootView The root view representing the layout.
     * @return Bound NuiTermsRecyclerItemBinding instance.
     */
    @NonNull
    public static NuiTermsRecyclerItemBinding bind(@NonNull View rootView) {
        // After a break, id names the first missing view in lookup order: arrow button, check box,
        // description, then guide.
        int id;
        missingId: {
            id = R.id.arrowButton;
            // A view found under this ID but of another type throws ClassCastException instead of
            // breaking out.
            Button arrowButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (arrowButton == null) {
                break missingId;
            }

            id = R.id.checkBox;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.nptermsGuide;
            View nptermsGuide = ViewBindings.findChildViewById(rootView, id);
            if (nptermsGuide == null) {
                break missingId;
            }

            // The layout's root must be a ConstraintLayout, or this cast throws.
            return new NuiTermsRecyclerItemBinding((ConstraintLayout) rootView, arrowButton, checkBox, description,
                    nptermsGuide);
        }
        // Only a break reaches this point, and the message uses the resource name of the missing
        // ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
