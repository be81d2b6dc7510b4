/*
 * Abstract data-binding type for the arena account migration completion layout. It exposes the
 * confirm button, the description text and the email text as final fields, and it keeps the bound
 * completion view model in a protected field. The static inflate and bind factories all go through
 * ViewDataBinding using R.layout.nui_arena_account_migration_completion_view, then cast the result
 * to this type. NuiArenaAccountMigrationCompletionViewBindingImpl supplies setViewModel and the
 * logic that pushes view model values into these views.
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
import com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaAccountMigrationCompletionViewModel;

/**
 * Subclasses fix which views are bound and how the view model reaches them, so callers hold this
 * abstract type and never the concrete class.
 */
public abstract class NuiArenaAccountMigrationCompletionViewBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmBtn;
    @NonNull
    public final TextView descriptionTextView;
    @NonNull
    public final TextView emailLayout;
    /**
     * Null until setViewModel runs. The implementation writes it and getViewModel reads it, so
     * both always see the same instance.
     */
    protected NUIArenaAccountMigrationCompletionViewModel mViewModel;

    /**
     * An implementation must store the model in mViewModel and schedule a rebind, otherwise the
     * views keep showing values from the previous model.
     */
    public abstract void setViewModel(@Nullable NUIArenaAccountMigrationCompletionViewModel viewModel);

    /**
     * localFieldCount is how many observable slots the binding can register listeners on; the
     * implementation passes 3.
     */
    public NuiArenaAccountMigrationCompletionViewBinding(Object bindingComponent, View view, int localFieldCount, Button confirmBtn, TextView descriptionTextView, TextView emailLayout) {
        super(bindingComponent, view, localFieldCount);
        this.confirmBtn = confirmBtn;
        this.descriptionTextView = descriptionTextView;
        this.emailLayout = emailLayout;
    }

    @Nullable
    public NUIArenaAccountMigrationCompletionViewModel getViewModel() {
        return this.mViewModel;
    }

    @NonNull
    public static NuiArenaAccountMigrationCompletionViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passes a null binding component, so ViewDataBinding falls back to its default component.
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @NonNull
    @Deprecated
    public static NuiArenaAccountMigrationCompletionViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast holds because the layout resource is bound to this type; a layout mapped to
        // another binding class would throw ClassCastException here.
        return (NuiArenaAccountMigrationCompletionViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nui_arena_account_migration_completion_view, viewGroup, attachToParent, bindingComponent);
    }

    @NonNull
    public static NuiArenaAccountMigrationCompletionViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates without a parent, so the root view is returned detached and is not attached to
        // any container.
        return inflate(layoutInflater, null);
    }

    @NonNull
    @Deprecated
    public static NuiArenaAccountMigrationCompletionViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        return (NuiArenaAccountMigrationCompletionViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nui_arena_account_migration_completion_view, null, false, bindingComponent);
    }

    public static NuiArenaAccountMigrationCompletionViewBinding bind(@NonNull View view) {
        // Wraps a view that has already been inflated from the completion layout, rather than
        // inflating a new one.
        return bind(view, null);
    }

    @Deprecated
    public static NuiArenaAccountMigrationCompletionViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (NuiArenaAccountMigrationCompletionViewBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.nui_arena_account_migration_completion_view);
    }
}
