/*
 * Concrete binding for the account menu initial layout: it locates its views once and has no
 * expressions to evaluate. The constructor maps eight view slots, fills the parent's fields and
 * marks itself dirty. executeBindings only clears that flag, because there are no variables or
 * observed fields.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

public class NuiAccountMenuInitialBindingImpl extends NuiAccountMenuInitialBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each child id to its slot in the bindings array; slot 0 is the root, giving the eight
   * slots passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.account_menu_top_container, 1);
    sViewsWithIds.put(R.id.account_menu_top_separator, 2);
    sViewsWithIds.put(R.id.account_menu_current_login_type, 3);
    sViewsWithIds.put(R.id.account_menu_desc, 4);
    sViewsWithIds.put(R.id.account_menu_etc, 5);
    sViewsWithIds.put(R.id.account_menu_etc_link_account_btn, 6);
    sViewsWithIds.put(R.id.account_menu_sign_out_btn, 7);
  }

  /**
   * Nonzero means a rebind is pending; starts with every bit set, is reset to 1 by invalidateAll
   * and to 0 by executeBindings.
   */
  private long mDirtyFlags = -1L;

  public NuiAccountMenuInitialBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private NuiAccountMenuInitialBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuInitialView) bindings[0]
      , (android.widget.ImageView) bindings[3]
      , (android.widget.TextView) bindings[4]
      , (android.widget.LinearLayout) bindings[5]
      , (android.widget.Button) bindings[6]
      , (android.widget.Button) bindings[7]
      , (bindings[1] != null) ? NuiTopAppBarBinding.bind((android.view.View) bindings[1]) : null
      , (bindings[2] != null) ? NuiHorizontalDividerBinding.bind((android.view.View) bindings[2]) : null
      );
    // Clears the tag the layout put on the root before setRootTag records this binding on it.
    this.accountMenuBackground.setTag(null);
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
    // Any variable id is accepted and its value dropped, since there are no variable fields to
    // hold it.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
