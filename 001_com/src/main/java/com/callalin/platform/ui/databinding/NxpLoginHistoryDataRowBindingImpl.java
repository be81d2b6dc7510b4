/*
 * Turns one NXPToyLoginHistory entry, plus the email-visibility and orientation observables, into
 * view state for a history row. Each setter and each observable change ORs a bit into mDirtyFlags
 * and requests a rebind. executeBindings takes the flags out under the lock and computes the date,
 * email, member-type list, visibilities and orientation from the current fields. It then writes
 * only the view groups whose mask matches those bits. The two observables use local field slots 0
 * and 1, so onFieldChange maps their callbacks to the same dirty bits their setters use.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.auth.history.NXPLoginHistoryUIBindingAdapter;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXPToyLoginHistory;

public class NxpLoginHistoryDataRowBindingImpl extends NxpLoginHistoryDataRowBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public NxpLoginHistoryDataRowBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Four slots are mapped: the LinearLayout root at 0, the GridLayout at 1, the email text at 2
    // and the date text at 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private NxpLoginHistoryDataRowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 2 reserves the observer slots used by updateRegistration(0, …) and
    // updateRegistration(1, …).
    super(bindingComponent, root, 2
        , (GridLayout) bindings[1]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    this.glMemTypes.setTag(null);
    this.llDataInfo.setTag(null);
    this.tvDate.setTag(null);
    this.tvEmail.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-refresh bit. It falls inside masks 0xc, 0xf and 0x9, so the first pass
        // writes every view.
        mDirtyFlags = 0x8L;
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
    if (BR.isEmailShown == variableId) {
      setIsEmailShown((ObservableBoolean) variable);
    }
    else if (BR.loginHistory == variableId) {
      setLoginHistory((NXPToyLoginHistory) variable);
    }
    else if (BR.orientation == variableId) {
      setOrientation((ObservableInt) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsEmailShown(ObservableBoolean IsEmailShown) {
    // updateRegistration drops the listener on the observable previously held in slot 0 and
    // listens on the new one, so only the current object can mark the row dirty.
    updateRegistration(0, IsEmailShown);
    this.mIsEmailShown = IsEmailShown;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.isEmailShown);
    super.requestRebind();
  }
  @Override
  public void setLoginHistory(NXPToyLoginHistory LoginHistory) {
    this.mLoginHistory = LoginHistory;
    synchronized(this) {
      // Bit 0x4 is tested only through masks 0xc and 0xf. A new entry therefore updates the date,
      // the email text, the grid visibility and the grid content, but not the email visibility.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.loginHistory);
    super.requestRebind();
  }
  @Override
  public void setOrientation(ObservableInt Orientation) {
    updateRegistration(1, Orientation);
    this.mOrientation = Orientation;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.orientation);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any other slot returns false, which tells the base class that no rebind is needed.
    switch (localFieldId) {
      case 0 :
        return onChangeIsEmailShown((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeOrientation((ObservableInt) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIsEmailShown(ObservableBoolean IsEmailShown, int fieldId) {
    // Only a whole-object change counts, and ObservableBoolean and ObservableInt report their
    // set() calls that way. Returning true lets the base class schedule a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeOrientation(ObservableInt Orientation, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ObservableBoolean isEmailShown = mIsEmailShown;
    NXPToyLoginHistory loginHistory = mLoginHistory;
    ObservableInt orientation = mOrientation;
    String loginHistoryLastAccessDate = null;
    int memTypesVisibility = 0;
    List<Integer> loginHistoryMemTypes;
    int orientationValue;
    String loginHistoryEmail;
    boolean isEmailShownValue;
    int emailVisibility;

    // All values are computed whenever any of the four input bits is set, even if only some views
    // are written below.
    if ((dirtyFlags & 0xfL) != 0) {
        // read isEmailShown.value
        if (isEmailShown != null) {
            isEmailShownValue = isEmailShown.get();
        } else {
            // A missing observable is treated as false, which hides the email whenever the email
            // mask applies.
            isEmailShownValue = false;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            dirtyFlags |= isEmailShownValue ? 0x80L : 0x40L;
        }
        // A null entry gives a null list, and the grid adapter then receives null.
        loginHistoryMemTypes = loginHistory != null ? loginHistory.memTypes : null;
        // read orientation.value
        orientationValue = orientation != null ? orientation.get() : 0;
        // Example: after setIsEmailShown with a false value, dirtyFlags holds 0x1, and 0x1 & 0x9
        // is nonzero, so the email becomes GONE. With only the orientation bit 0x2 set, this
        // yields VISIBLE, but the email view is not touched because 0x2 & 0x9 is zero.
        emailVisibility = (dirtyFlags & 0x9L) != 0 && !isEmailShownValue ? View.GONE : View.VISIBLE;
        long memTypesFlags = dirtyFlags & 0xcL;
        if (memTypesFlags != 0) {
            // A null entry or a null list counts as size 0 and hides the grid. memTypesVisibility
            // stays 0, which equals View.VISIBLE, when the list has items.
            boolean hasMemTypes = (loginHistoryMemTypes != null ? loginHistoryMemTypes.size() : 0) > 0;
            if (memTypesFlags != 0) {
                dirtyFlags |= hasMemTypes ? 0x20L : 0x10L;
            }
            if (!hasMemTypes) {
                memTypesVisibility = View.GONE;
            }
        }
        // Date and email are read only for the entry bit or the full-refresh bit; with a null
        // entry, both stay null and are passed on as null.
        if ((dirtyFlags & 0xcL) != 0 && loginHistory != null) {
            loginHistoryLastAccessDate = loginHistory.lastAccessDate;
            loginHistoryEmail = loginHistory.email;
        } else {
            loginHistoryEmail = null;
        }
    } else {
        loginHistoryEmail = null;
        loginHistoryMemTypes = null;
        memTypesVisibility = 0;
        orientationValue = 0;
        isEmailShownValue = false;
        emailVisibility = 0;
    }
    // Views that depend only on the entry are written just for bit 0x4 or 0x8, so a change of
    // orientation or email flag leaves them alone.
    if ((dirtyFlags & 0xcL) != 0) {
        this.glMemTypes.setVisibility(memTypesVisibility);
        TextViewBindingAdapter.setText(this.tvDate, loginHistoryLastAccessDate);
        NXPLoginHistoryUIBindingAdapter.setEmailText(this.tvEmail, loginHistoryEmail);
    }
    if ((dirtyFlags & 0xfL) != 0) {
        // The grid content depends on all three inputs, so any input change rebuilds it from the
        // list, the orientation value and the email flag.
        NXPLoginHistoryUIBindingAdapter.srcMemType(this.glMemTypes, loginHistoryMemTypes, orientationValue, isEmailShownValue);
    }
    // Email visibility is written only for the email bit or the full refresh, matching the mask
    // used when emailVisibility was computed.
    if ((dirtyFlags & 0x9L) != 0) {
        this.tvEmail.setVisibility(emailVisibility);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): isEmailShown
      flag 1 (0x2L): orientation
      flag 2 (0x4L): loginHistory
      flag 3 (0x8L): null
      flag 4 (0x10L): memTypes.size() > 0 is false
      flag 5 (0x20L): memTypes.size() > 0 is true
      flag 6 (0x40L): isEmailShown.value is false
      flag 7 (0x80L): isEmailShown.value is true
    flag mapping end*/
}
