/*
 * Concrete completion binding that copies values from three view model observables into the email
 * and description views. Observable changes and setViewModel each set a bit in mDirtyFlags under
 * the instance lock and request a rebind. executeBindings then takes and clears all pending bits,
 * re-registers listeners on the observables it reads, and updates only the views whose inputs are
 * dirty. The arena email goes to emailLayout through TextViewBindingAdapter.setText. The provider
 * code and the third-party email go to descriptionTextView through the Kotlin migration binding
 * adapter.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.migration.arena.NUIArenaAccountMigrationBindingAdapterKt;
import com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaAccountMigrationCompletionViewModel;

public class NuiArenaAccountMigrationCompletionViewBindingImpl extends NuiArenaAccountMigrationCompletionViewBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no binding expression to their slots in the bindings array,
     * so mapBindings can still find them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bits: 1 arenaAccountEmail, 2 tpaProviderCode, 4 tpaEmail, 8 viewModel, 16 invalidate all
    private long mDirtyFlags = -1;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        // Slot 3 matches the cast of bindings[3] to Button in the private constructor.
        sViewsWithIds.put(R.id.confirmBtn, 3);
    }

    public NuiArenaAccountMigrationCompletionViewBindingImpl(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings fills 4 slots, which the casts below read as 0 root, 1 emailLayout, 2
        // descriptionTextView and 3 confirmBtn.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private NuiArenaAccountMigrationCompletionViewBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Passes 3 observable slots, one for each registration id 0, 1 and 2 used in
        // executeBindings.
        super(dataBindingComponent, view, 3, (Button) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        // Clears the tags on the bound views once they are captured into fields.
        this.descriptionTextView.setTag(null);
        this.emailLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        // Sets bit 16 so the first executeBindings pass fills every view even before a view model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 16 falls inside both masks 25 and 30, so this one bit
            // is enough to refresh every view.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel belongs to this layout; returning false for any other id tells the
        // caller the variable was not taken.
        if (BR.viewModel != variableId) {
            return false;
        }
        // A value of the wrong type throws ClassCastException at this cast.
        setViewModel((NUIArenaAccountMigrationCompletionViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable NUIArenaAccountMigrationCompletionViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 8 is in mask 25 (16|8|1) and mask 30 (16|8|4|2), so replacing the view model
            // refreshes both the email and the description.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        // The rebind is scheduled through the base class rather than run here, so executeBindings
        // later sees the combined flags.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These ids match the updateRegistration slots in executeBindings: 0 arena email, 1
        // provider code, 2 third-party email.
        if (localFieldId == 0) {
            return onChangeViewModelArenaAccountEmail((ObservableField) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeViewModelTpaProviderCode((ObservableInt) object, fieldId);
        }
        if (localFieldId != 2) {
            return false;
        }
        return onChangeViewModelTpaEmail((ObservableField) object, fieldId);
    }

    private boolean onChangeViewModelArenaAccountEmail(ObservableField<String> observableField, int fieldId) {
        // Only a whole-value change (BR._all) marks the field dirty; any other field id returns
        // false and nothing is rebound.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            // Bit 1 appears only in mask 25, so an arena email change refreshes emailLayout alone.
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelTpaProviderCode(ObservableInt observableInt, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            // Bit 2 appears only in mask 30, so a provider code change refreshes only the
            // description.
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModelTpaEmail(ObservableField<String> observableField, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits for the next pass instead of being erased.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        NUIArenaAccountMigrationCompletionViewModel viewModel = this.mViewModel;
        int tpaProviderCodeValue = 0;
        String tpaEmailValue = null;
        String arenaAccountEmailValue = null;
        // 31 covers all five bits, so the values are read only when at least one input is dirty.
        if ((31 & dirtyFlags) != 0) {
            if ((dirtyFlags & 25) != 0) {
                ObservableField<String> arenaAccountEmail = viewModel != null ? viewModel.getArenaAccountEmail() : null;
                // Moves the slot 0 listener onto the current observable, or drops it when that
                // observable is null, so later edits come back through onFieldChange.
                updateRegistration(0, arenaAccountEmail);
                if (arenaAccountEmail != null) {
                    arenaAccountEmailValue = arenaAccountEmail.get();
                }
            }
            // Both description inputs are re-read even when only one changed. For example, a
            // third-party email change sets bit 4, 4 & 30 is nonzero, and the provider code is
            // re-read as well.
            if ((dirtyFlags & 30) != 0) {
                ObservableInt tpaProviderCode;
                ObservableField<String> tpaEmail;
                if (viewModel != null) {
                    tpaProviderCode = viewModel.getTpaProviderCode();
                    tpaEmail = viewModel.getTpaEmail();
                } else {
                    tpaEmail = null;
                    tpaProviderCode = null;
                }
                updateRegistration(1, tpaProviderCode);
                updateRegistration(2, tpaEmail);
                // With no view model or no observable, the adapter receives the defaults: code 0
                // and a null email.
                if (tpaProviderCode != null) {
                    tpaProviderCodeValue = tpaProviderCode.get();
                }
                if (tpaEmail != null) {
                    tpaEmailValue = tpaEmail.get();
                }
            }
        }
        if ((30 & dirtyFlags) != 0) {
            NUIArenaAccountMigrationBindingAdapterKt.setArenaAccountMigrationCompletionDescription(this.descriptionTextView, tpaProviderCodeValue, tpaEmailValue);
        }
        if ((dirtyFlags & 25) != 0) {
            // Receives null when there is no view model or no arena email observable.
            TextViewBindingAdapter.setText(this.emailLayout, arenaAccountEmailValue);
        }
    }
}
