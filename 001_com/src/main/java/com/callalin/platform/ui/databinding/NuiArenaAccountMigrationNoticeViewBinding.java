/*
 * Abstract data-binding type for the arena account migration notice layout. It exposes six views:
 * the create button, the last access title and its container, the migration guide link text, the
 * notice text and the title. It also keeps the bound notice view model in a protected field. The
 * static inflate and bind factories go through ViewDataBinding using
 * R.layout.nui_arena_account_migration_notice_view and cast the result to this type.
 * NuiArenaAccountMigrationNoticeViewBindingImpl implements setViewModel and fills the views from
 * the model.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaAccountMigrationNoticeViewModel;

/**
 * Callers hold this abstract type, so they do not depend on how the implementation tracks and
 * applies changes.
 */
public abstract class NuiArenaAccountMigrationNoticeViewBinding extends ViewDataBinding {
    @NonNull
    public final Button createBtn;
    @NonNull
    public final TextView lastAccessDateTitleView;
    @NonNull
    public final ConstraintLayout lastAccessDateView;
    @NonNull
    public final TextView migrationGuideLinkTextView;
    @NonNull
    public final TextView migrationNoticeTextView;
    /**
     * Null until setViewModel is called. getViewModel returns this same reference.
     */
    protected NUIArenaAccountMigrationNoticeViewModel mViewModel;
    @NonNull
    public final TextView titleTextView;

    /**
     * An implementation must store the model and request a rebind so the notice texts follow the
     * new model.
     */
    public abstract void setViewModel(@Nullable NUIArenaAccountMigrationNoticeViewModel viewModel);

    /**
     * The arguments map straight onto the final fields. localFieldCount is how many observables
     * the binding may listen to; the implementation passes 1.
     */
    public NuiArenaAccountMigrationNoticeViewBinding(Object bindingComponent, View view, int localFieldCount, Button createBtn, TextView lastAccessDateTitleView, ConstraintLayout lastAccessDateView, TextView migrationGuideLinkTextView, TextView migrationNoticeTextView, TextView titleTextView) {
        super(bindingComponent, view, localFieldCount);
        this.createBtn = createBtn;
        this.lastAccessDateTitleView = lastAccessDateTitleView;
        this.lastAccessDateView = lastAccessDateView;
        this.migrationGuideLinkTextView = migrationGuideLinkTextView;
        this.migrationNoticeTextView = migrationNoticeTextView;
        this.titleTextView = titleTextView;
    }

    @Nullable
    public NUIArenaAccountMigrationNoticeViewModel getViewModel() {
        return this.mViewModel;
    }

    @NonNull
    public static NuiArenaAccountMigrationNoticeViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // A null binding component selects the default component inside ViewDataBinding.
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @NonNull
    @Deprecated
    public static NuiArenaAccountMigrationNoticeViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast succeeds only because the notice layout resource is bound to this type.
        return (NuiArenaAccountMigrationNoticeViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nui_arena_account_migration_notice_view, viewGroup, attachToParent, bindingComponent);
    }

    @NonNull
    public static NuiArenaAccountMigrationNoticeViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent and attachToParent false, the returned root is not attached to any
        // container.
        return inflate(layoutInflater, null);
    }

    @NonNull
    @Deprecated
    public static NuiArenaAccountMigrationNoticeViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        // Inflates the same layout as the parent-aware overload, but always detached.
        return (NuiArenaAccountMigrationNoticeViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nui_arena_account_migration_notice_view, null, false, bindingComponent);
    }

    public static NuiArenaAccountMigrationNoticeViewBinding bind(@NonNull View view) {
        // Binds a view already inflated from the notice layout, using the default binding
        // component.
        return bind(view, null);
    }

    @Deprecated
    public static NuiArenaAccountMigrationNoticeViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Looks up the binding for an existing view of this layout and casts it to the notice
        // type.
        return (NuiArenaAccountMigrationNoticeViewBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.nui_arena_account_migration_notice_view);
    }
}
