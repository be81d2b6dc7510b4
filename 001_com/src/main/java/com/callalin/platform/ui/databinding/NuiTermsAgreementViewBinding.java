package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;

/**
 * Binding class for the terms agreement view layout.
 * Holds the views of that layout.
 */
public final class NuiTermsAgreementViewBinding {
    /**
     * Every field is non-null once built: the constructor is private, and bind() either finds all
     * eight child views or throws.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The divider view.
     */
    @NonNull
    public final View dividerView;

    /**
     * The filled button.
     */
    @NonNull
    public final AppCompatButton filledButton;

    /**
     * The fixed header description text.
     */
    @NonNull
    public final TextView fixedHeaderDescription;

    /**
     * The footer layout.
     */
    @NonNull
    public final LinearLayout footerView;

    /**
     * Binding of the included header navigation bar.
     */
    @NonNull
    public final NuiTopAppBarBinding headerNavigationView;

    /**
     * The outlined button.
     */
    @NonNull
    public final Button outlinedButton;

    /**
     * The recycler view of the terms.
     */
    @NonNull
    public final RecyclerView termsRecyclerView;

    /**
     * The layout of the visible terms content.
     */
    @NonNull
    public final ConstraintLayout termsVisibleLayout;

    private NuiTermsAgreementViewBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
            @NonNull AppCompatButton filledButton, @NonNull TextView fixedHeaderDescription,
            @NonNull LinearLayout footerView, @NonNull NuiTopAppBarBinding headerNavigationView,
            @NonNull Button outlinedButton, @NonNull RecyclerView termsRecyclerView,
            @NonNull ConstraintLayout termsVisibleLayout) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.filledButton = filledButton;
        this.fixedHeaderDescription = fixedHeaderDescription;
        this.footerView = footerView;
        this.headerNavigationView = headerNavigationView;
        this.outlinedButton = outlinedButton;
        this.termsRecyclerView = termsRecyclerView;
        this.termsVisibleLayout = termsVisibleLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates NuiTermsAgreementViewBinding from the provided LayoutInflater.
     * @param inflater The LayoutInflater to use for inflating the layout.
     * @return Inflated NuiTermsAgreementViewBinding instance.
     */
    @NonNull
    public static NuiTermsAgreementViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes have no container to resolve against
        // until the caller adds the view somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates NuiTermsAgreementViewBinding from the provided LayoutInflater and attaches it to the given parent ViewGroup if specified.
     * @param inflater The LayoutInflater to use for inflating the layout.
     * @param parent The parent ViewGroup to which the inflated layout should be attached, or null if no attachment is needed.
     * @param attachToParent Whether the inflated layout should be attached to the parent ViewGroup.
     * @return Inflated NuiTermsAgreementViewBinding instance.
     */
    @NonNull
    public static NuiTermsAgreementViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only to build layout parameters for the root, and attaching is done
        // by addView below. With attachToParent true, a null parent throws NullPointerException
        // there.
        View root = inflater.inflate(R.layout.nui_terms_agreement_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the provided view to a NuiTermsAgreementViewBinding instance.
     * @param rootView The root view representing the layout.
     * @return Bound NuiTermsAgreementViewBinding instance.
     */
    @NonNull
    public static NuiTermsAgreementViewBinding bind(@NonNull View rootView) {
        // id always holds the last ID looked up, so after a break it names the first view not
        // found. The lookups run in field order, and that order decides which ID is reported when
        // several are missing.
        int id;
        missingId: {
            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.filledButton;
            // Only presence is checked. Each cast throws ClassCastException if a view with this ID
            // has a different type.
            AppCompatButton filledButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (filledButton == null) {
                break missingId;
            }

            id = R.id.fixedHeaderDescription;
            TextView fixedHeaderDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fixedHeaderDescription == null) {
                break missingId;
            }

            id = R.id.footerView;
            LinearLayout footerView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            id = R.id.headerNavigationView;
            View headerNavigationView = ViewBindings.findChildViewById(rootView, id);
            if (headerNavigationView == null) {
                break missingId;
            }
            // The header is an included layout, so its own binding is built from the found view.
            // If that layout lacks one of its views, NuiTopAppBarBinding.bind throws with the
            // inner ID, and the message below is never reached.
            NuiTopAppBarBinding bindHeaderNavigationView = NuiTopAppBarBinding.bind(headerNavigationView);

            id = R.id.outlinedButton;
            Button outlinedButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (outlinedButton == null) {
                break missingId;
            }

            id = R.id.termsRecyclerView;
            RecyclerView termsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (termsRecyclerView == null) {
                break missingId;
            }

            id = R.id.termsVisibleLayout;
            ConstraintLayout termsVisibleLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (termsVisibleLayout == null) {
                break missingId;
            }

            // The root cast requires the layout's top view to be a ConstraintLayout; any other
            // root throws ClassCastException.
            return new NuiTermsAgreementViewBinding((ConstraintLayout) rootView, dividerView, filledButton,
                    fixedHeaderDescription, footerView, bindHeaderNavigationView, outlinedButton, termsRecyclerView,
                    termsVisibleLayout);
        }
        // Reached only through a break. The exception carries the full resource name of the
        // missing ID, not the bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
