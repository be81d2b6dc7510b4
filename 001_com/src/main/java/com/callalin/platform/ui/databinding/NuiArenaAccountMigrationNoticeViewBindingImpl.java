/*
 * Concrete notice binding that watches a single observable, the view model's migrationNoticeInfo.
 * Bits in mDirtyFlags are 1 for the info field, 2 for the view model and 4 for a full refresh;
 * each is set under the instance lock before a rebind is requested. executeBindings unpacks the
 * previous user's last access date and the current user's provider code and email, then passes
 * them to two Kotlin binding adapters. The title, container, guide link and create button are only
 * held as fields and are never written.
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

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.migration.arena.NUIArenaAccountMigrationBindingAdapterKt;
import com.callalin.platform.ui.auth.migration.arena.NUIMigrationNoticeInfo;
import com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaAccountMigrationNoticeViewModel;

public class NuiArenaAccountMigrationNoticeViewBindingImpl extends NuiArenaAccountMigrationNoticeViewBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bits: 1 migrationNoticeInfo, 2 viewModel, 4 invalidate all
    private long mDirtyFlags = -1;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        // Slots 3 to 6 hold the views with ids but no expressions. Slots 1 and 2 are the two text
        // views that executeBindings writes.
        sViewsWithIds.put(R.id.titleTextView, 3);
        sViewsWithIds.put(R.id.lastAccessDateView, 4);
        sViewsWithIds.put(R.id.migrationGuideLinkTextView, 5);
        sViewsWithIds.put(R.id.createBtn, 6);
    }

    public NuiArenaAccountMigrationNoticeViewBindingImpl(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Fills 7 slots: 0 root, 1 last access title, 2 notice text, 3 title, 4 last access
        // container, 5 guide link, 6 create button.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private NuiArenaAccountMigrationNoticeViewBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // One observable slot, because migrationNoticeInfo is registered only at id 0.
        super(dataBindingComponent, view, 1, (Button) bindings[6], (TextView) bindings[1], (ConstraintLayout) bindings[4], (TextView) bindings[5], (TextView) bindings[2], (TextView) bindings[3]);
        this.lastAccessDateTitleView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.migrationNoticeTextView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 lies inside mask 7, so a full refresh rewrites both text views.
            this.mDirtyFlags = 4;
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
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((NUIArenaAccountMigrationNoticeViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable NUIArenaAccountMigrationNoticeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Any dirty bit triggers both adapters, so a new view model refreshes the whole
            // notice.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other id has nothing to invalidate.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModelMigrationNoticeInfo((ObservableField) object, fieldId);
    }

    private boolean onChangeViewModelMigrationNoticeInfo(ObservableField<NUIMigrationNoticeInfo> observableField, int fieldId) {
        // Only a whole-value replacement (BR._all) of the info object marks the binding dirty.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String email = null;
        String lastAccessDate = null;
        int providerCode = 0;
        // Left uninitialized here because every branch below assigns it before it is read.
        NUIMigrationNoticeInfo.NUICurrentUser currentUser;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        NUIArenaAccountMigrationNoticeViewModel viewModel = this.mViewModel;
        // 7 is 4|2|1, so any pending bit re-reads the whole info object rather than single parts
        // of it.
        if ((7 & dirtyFlags) != 0) {
            ObservableField<NUIMigrationNoticeInfo> migrationNoticeInfo = viewModel != null ? viewModel.getMigrationNoticeInfo() : null;
            // Moves the listener onto the current info observable, or removes it when there is no
            // view model.
            updateRegistration(0, migrationNoticeInfo);
            // A null info leaves all three values at their defaults: a null date, code 0 and a
            // null email.
            NUIMigrationNoticeInfo noticeInfo = migrationNoticeInfo != null ? migrationNoticeInfo.get() : null;
            if (noticeInfo != null) {
                NUIMigrationNoticeInfo.NUIPrevUser prevUser = noticeInfo.getPrevUser();
                currentUser = noticeInfo.getCurrentUser();
                // The date stays null when prevUser is missing, even if currentUser is present.
                lastAccessDate = prevUser != null ? prevUser.getLastAccessDate() : null;
            } else {
                currentUser = null;
            }
            if (currentUser != null) {
                // Reached only with a current user; otherwise the adapter gets code 0 and a null
                // email.
                providerCode = currentUser.getProviderCode();
                email = currentUser.getEmail();
            }
        }
        if ((dirtyFlags & 7) != 0) {
            // Both adapters run on every pass, so each one must handle null and zero inputs.
            NUIArenaAccountMigrationBindingAdapterKt.setLastAccessDate(this.lastAccessDateTitleView, lastAccessDate);
            NUIArenaAccountMigrationBindingAdapterKt.setArenaAccountMigrationNoticeDescription(this.migrationNoticeTextView, providerCode, email);
        }
    }
}
