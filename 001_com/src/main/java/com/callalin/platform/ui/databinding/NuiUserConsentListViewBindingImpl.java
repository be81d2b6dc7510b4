/*
 * Concrete binding for the consent list layout, which declares no variables of its own. The
 * constructor maps the inflated tree into four slots: 0 is the root, 1 is the divider view, 2 is
 * the included app bar and 3 is the list. It wraps the divider view in its own binding, registers
 * the app bar as a contained binding and marks everything dirty. Dirty bit 0x1 records changes
 * reported by the app bar and 0x2 records a full invalidation. Executing bindings only clears
 * these bits and forwards the work to the app bar binding.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;

public class NuiUserConsentListViewBindingImpl extends NuiUserConsentListViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // The app bar layout is included under root slot 0 and is stored at binding index 2.
    sIncludes.setIncludes(0, new String[]{"nui_top_app_bar_data"}, new int[]{2}, new int[]{R.layout.nui_top_app_bar_data});
    sViewsWithIds = new SparseIntArray();
    // Views that have ids but no include are given fixed slots: the divider goes to 1 and the list
    // goes to 3.
    sViewsWithIds.put(R.id.user_consent_list_top_seperator, 1);
    sViewsWithIds.put(R.id.recyclerViewConsentList, 3);
  }

  public NuiUserConsentListViewBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private NuiUserConsentListViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves one observed field, the app bar binding, which
    // onFieldChange sees as localFieldId 0.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (NuiTopAppBarDataBinding) bindings[2]
        , bindings[1] != null ? NuiHorizontalDividerBinding.bind((View) bindings[1]) : null
        );
    this.mainView.setTag(null);
    // Registering the app bar as contained routes its changes back through onFieldChange and
    // includes it in this binding's lifecycle.
    setContainedBinding(this.userConsentListTitle);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assignment replaces the flags instead of OR-ing into them, so any pending 0x1 is
        // absorbed into the full 0x2 invalidation.
        mDirtyFlags = 0x2L;
    }
    userConsentListTitle.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Even when this binding's own flags are zero, work still pending in the app bar counts as
    // pending here.
    if (userConsentListTitle.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout has no variables, so nothing is stored and every id reports true.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The app bar gets the same owner so that any LiveData it observes follows this screen's
    // lifecycle.
    userConsentListTitle.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeUserConsentListTitle((NuiTopAppBarDataBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeUserConsentListTitle(NuiTopAppBarDataBinding UserConsentListTitle, int fieldId) {
    // Only a change to the whole object (BR._all) marks the app bar dirty, and any single-property
    // change is ignored here.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // The flags are cleared under the lock before the child runs, so a change made while it
      // executes sets them again for the next pass.
      mDirtyFlags = 0;
    }
    executeBindingsOn(userConsentListTitle);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): userConsentListTitle
      flag 1 (0x2L): null
    flag mapping end*/
}
