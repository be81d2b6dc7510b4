/*
 * Abstract data-binding type for the arena account sign-up layout. It exposes the create button,
 * error text, subtitle, terms notice and title views, plus two nested common input bindings for
 * the email and password fields. It also keeps the bound sign-up view model in a protected field.
 * The static inflate and bind factories resolve R.layout.nui_arena_account_sign_up_view through
 * ViewDataBinding and cast the result to this type.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaSignUpViewModel;

/**
 * Callers work through this abstract type, and the view model reaches the views only through
 * setViewModel.
 */
public abstract class NuiArenaAccountSignUpViewBinding extends ViewDataBinding {
    @NonNull
    public final Button createBtn;
    /**
     * A nested binding rather than a View, so the email input's own views are reached through this
     * object.
     */
    @NonNull
    public final NuiCommonInputTextViewBinding emailComponent;
    @NonNull
    public final TextView errorTextView;
    /**
     * Another instance of the same input binding type as emailComponent, used here for the
     * password.
     */
    @NonNull
    public final NuiCommonInputTextViewBinding passwordComponent;
    @NonNull
    public final TextView subTitleTextView;
    @NonNull
    public final TextView termsNoticeTextView;
    @NonNull
    public final TextView titleTextView;
    /**
     * Null until setViewModel runs; getViewModel returns this reference.
     */
    protected NUIArenaSignUpViewModel mViewModel;

    /**
     * Implementations must store the model and trigger a rebind so the views pick up its values.
     */
    public abstract void setViewModel(@Nullable NUIArenaSignUpViewModel viewModel);

    /**
     * Takes the two input bindings already built for their sections of the layout, and assigns
     * each argument to its matching field.
     */
    public NuiArenaAccountSignUpViewBinding(Object bindingComponent, View view, int localFieldCount, Button createBtn, NuiCommonInputTextViewBinding emailComponent, TextView errorTextView, NuiCommonInputTextViewBinding passwordComponent, TextView subTitleTextView, TextView termsNoticeTextView, TextView titleTextView) {
        super(bindingComponent, view, localFieldCount);
        this.createBtn = createBtn;
        this.emailComponent = emailComponent;
        this.errorTextView = errorTextView;
        this.passwordComponent = passwordComponent;
        this.subTitleTextView = subTitleTextView;
        this.termsNoticeTextView = termsNoticeTextView;
        this.titleTextView = titleTextView;
    }

    @Nullable
    public NUIArenaSignUpViewModel getViewModel() {
        return this.mViewModel;
    }

    @NonNull
    public static NuiArenaAccountSignUpViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passes a null binding component, so the default component is used.
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @NonNull
    @Deprecated
    public static NuiArenaAccountSignUpViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // Fails with ClassCastException if the sign-up layout is bound to a different type.
        return (NuiArenaAccountSignUpViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nui_arena_account_sign_up_view, viewGroup, attachToParent, bindingComponent);
    }

    @NonNull
    public static NuiArenaAccountSignUpViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Detached inflate, so the caller must add the root view to a container itself.
        return inflate(layoutInflater, null);
    }

    @NonNull
    @Deprecated
    public static NuiArenaAccountSignUpViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        return (NuiArenaAccountSignUpViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nui_arena_account_sign_up_view, null, false, bindingComponent);
    }

    public static NuiArenaAccountSignUpViewBinding bind(@NonNull View view) {
        // Binds a view already inflated from the sign-up layout, using the default component.
        return bind(view, null);
    }

    @Deprecated
    public static NuiArenaAccountSignUpViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Reuses or creates the binding for the existing view, then casts it to the sign-up type.
        return (NuiArenaAccountSignUpViewBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.nui_arena_account_sign_up_view);
    }
}
