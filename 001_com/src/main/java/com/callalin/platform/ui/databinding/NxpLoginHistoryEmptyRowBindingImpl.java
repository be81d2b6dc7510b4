/*
 * Fills the empty-row message once per invalidation. The constructor calls invalidateAll, which
 * sets the only dirty bit. executeBindings then reads the no-data string through the context
 * returned by NUILocaleManager.localizedContext and writes it into tvNoData. The layout has no
 * variables or observables, so nothing else sets that bit, and the text is reloaded only when
 * invalidateAll is called again.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.util.NUILocaleManager;

public class NxpLoginHistoryEmptyRowBindingImpl extends NxpLoginHistoryEmptyRowBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  private final ConstraintLayout mboundView0;

  public NxpLoginHistoryEmptyRowBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Two slots are mapped: the ConstraintLayout root at 0 and tvNoData at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private NxpLoginHistoryEmptyRowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count is zero because nothing observable is bound; onFieldChange accordingly
    // ignores every callback.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvNoData.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Returns true for every id without storing the value, because the layout has no variable to
    // hold it.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String noDataText = null;

    if ((dirtyFlags & 0x1L) != 0) {
        // read NUILocaleManager.localizedContext(getRoot().getContext()).getString(R.string.npres_login_history_no_data)
        noDataText = NUILocaleManager.localizedContext(getRoot().getContext()).getString(R.string.npres_login_history_no_data);
    }
    if ((dirtyFlags & 0x1L) != 0) {
        TextViewBindingAdapter.setText(this.tvNoData, noDataText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
