/*
 * Binds an NXPLoginHistoryAlertType to the guide and description text views of the alert layout.
 * Setting the type ORs a dirty bit and requests a rebind. executeBindings later takes and clears
 * the dirty bits under the object lock. If either the variable bit or the full-refresh bit is set,
 * it passes both text views and the current type to
 * NXPLoginHistoryUIBindingAdapter.setTextViewAttribute. mDirtyFlags is the state that the setter,
 * invalidateAll and executeBindings share, and the methods touch it only inside synchronized
 * blocks.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.history.NXPLoginHistoryAlertType;
import com.callalin.platform.ui.auth.history.NXPLoginHistoryUIBindingAdapter;

public class NxpLoginHistoryAlertViewBindingImpl extends NxpLoginHistoryAlertViewBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Puts the line view into slot 3 of the bindings array, which the private constructor then
    // casts to View.
    sViewsWithIds.put(R.id.line, 3);
  }
  private final ScrollView mboundView0;

  public NxpLoginHistoryAlertViewBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Four slots are mapped: the ScrollView root at 0, guide at 1, tvDesc at 2 and line at 3,
    // matching the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private NxpLoginHistoryAlertViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count is zero because the alert type is a plain object and not an
    // observable, so nothing registers for change callbacks.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (View) bindings[3]
        , (TextView) bindings[2]
        );
    this.guide.setTag(null);
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.tvDesc.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment sets only the full-refresh bit. executeBindings tests mask 0x3, so
        // either this bit or the variable bit is enough to refresh both views.
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // Any other id returns false, so callers can tell that the variable does not belong to this
    // layout.
    if (BR.loginHistoryAlertType == variableId) {
      setLoginHistoryAlertType((NXPLoginHistoryAlertType) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLoginHistoryAlertType(NXPLoginHistoryAlertType LoginHistoryAlertType) {
    this.mLoginHistoryAlertType = LoginHistoryAlertType;
    synchronized(this) {
      // The views read mLoginHistoryAlertType when the bindings run, so several sets before one
      // rebind give a single update with the latest value.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.loginHistoryAlertType);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing in one locked step means a setter that runs after this point marks a
      // new pass and is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    NXPLoginHistoryAlertType loginHistoryAlertType = mLoginHistoryAlertType;
    // Example: after only setLoginHistoryAlertType, dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero,
    // so both views are updated; if null was set, the adapter receives null.
    if ((dirtyFlags & 0x3L) != 0) {
        NXPLoginHistoryUIBindingAdapter.setTextViewAttribute(this.guide, loginHistoryAlertType);
        NXPLoginHistoryUIBindingAdapter.setTextViewAttribute(this.tvDesc, loginHistoryAlertType);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): loginHistoryAlertType
      flag 1 (0x2L): null
    flag mapping end*/
}
