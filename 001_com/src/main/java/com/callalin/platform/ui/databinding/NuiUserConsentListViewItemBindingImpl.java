/*
 * Concrete row binding that turns five variables into view state through a dirty-flag bitmask.
 * Each setter stores its value, sets its bit (0x1 info, 0x2 link title, 0x4 agreement, 0x8
 * listener, 0x10 enablement) and requests a rebind. executeBindings then takes a snapshot of the
 * bits and updates only the views whose masks match. Bit 0x20 marks a full invalidation, is part
 * of every mask and is the only bit that attaches the two click callbacks. A click on the switch
 * or the link arrives in _internalCallbackOnClick under source id 1 or 2 and is forwarded to the
 * current listener together with the matching view.
 */
package com.callalin.platform.ui.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.board.NUIUserConsentListDialog;
import com.callalin.platform.ui.generated.callback.OnClickListener;

public class NuiUserConsentListViewItemBindingImpl extends NuiUserConsentListViewItemBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These two containers have ids but bind nothing, and slots 5 and 6 place them after the five
    // tagged views.
    sViewsWithIds.put(R.id.subTitleView, 5);
    sViewsWithIds.put(R.id.groupView, 6);
  }
  /**
   * These callbacks are created once per binding and carry source ids 1 and 2, which the click
   * dispatcher maps back to the switch and the link.
   */
  @Nullable
  private final View.OnClickListener mCallback14;
  @Nullable
  private final View.OnClickListener mCallback15;

  public NuiUserConsentListViewItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private NuiUserConsentListViewItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // With zero local fields nothing is observed, so onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (android.widget.Switch) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    // Clearing the tags removes the markers left on these views by inflation once their slots have
    // been mapped.
    this.mainView.setTag(null);
    this.switchUserAgreement.setTag(null);
    this.tvDescription.setTag(null);
    this.tvExternalLink.setTag(null);
    this.tvSubTitle.setTag(null);
    setRootTag(root);
    // The callbacks must exist before invalidateAll, because the first bind attaches them to the
    // views.
    mCallback14 = new OnClickListener(this, 1);
    mCallback15 = new OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only 0x20 is set here, and because every mask in executeBindings includes it, all views
        // are refreshed on a full invalidation.
        mDirtyFlags = 0x20L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // The Boolean variables are unboxed on assignment, so passing null for isUserAgreement or
    // isSwitchEnabled throws a NullPointerException.
    if (BR.userConsentInfo == variableId) {
      setUserConsentInfo((NUIUserConsentListDialog.UserConsentInfo) variable);
    }
    else if (BR.linkTitle == variableId) {
      setLinkTitle((Spanned) variable);
    }
    else if (BR.isUserAgreement == variableId) {
      setIsUserAgreement((Boolean) variable);
    }
    else if (BR.onClickListener == variableId) {
      setOnClickListener((View.OnClickListener) variable);
    }
    else if (BR.isSwitchEnabled == variableId) {
      setIsSwitchEnabled((Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setUserConsentInfo(@Nullable NUIUserConsentListDialog.UserConsentInfo UserConsentInfo) {
    // Each setter follows the same order: store the value, set its bit under the lock, notify
    // observers, then schedule the rebind.
    this.mUserConsentInfo = UserConsentInfo;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.userConsentInfo);
    super.requestRebind();
  }
  @Override
  public void setLinkTitle(@Nullable Spanned LinkTitle) {
    this.mLinkTitle = LinkTitle;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.linkTitle);
    super.requestRebind();
  }
  @Override
  public void setIsUserAgreement(boolean IsUserAgreement) {
    this.mIsUserAgreement = IsUserAgreement;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.isUserAgreement);
    super.requestRebind();
  }
  @Override
  public void setOnClickListener(@Nullable View.OnClickListener OnClickListener) {
    this.mOnClickListener = OnClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.onClickListener);
    super.requestRebind();
  }
  @Override
  public void setIsSwitchEnabled(boolean IsSwitchEnabled) {
    this.mIsSwitchEnabled = IsSwitchEnabled;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.isSwitchEnabled);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // The binding observes no fields, so no change can come in through this path.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, and the fields are then read without it,
      // so a setter running during the bind sets its bit again for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    NUIUserConsentListDialog.UserConsentInfo userConsentInfo = mUserConsentInfo;
    Spanned linkTitle = mLinkTitle;
    boolean isUserAgreement = mIsUserAgreement;
    java.lang.String subtitle = null;
    boolean isSwitchEnabled = mIsSwitchEnabled;
    java.lang.String description = null;

    // Mask 0x21 matches a consent info change or a full bind, and a null info leaves both strings
    // null, which clears the texts.
    if ((dirtyFlags & 0x21L) != 0) {



        if (userConsentInfo != null) {
          // read UserConsentInfo.subtitle
          subtitle = userConsentInfo.getSubtitle();
          // read UserConsentInfo.description
          description = userConsentInfo.getDescription();
        }
    }
    // Mask 0x24 matches an agreement change or a full bind, and comparing first means setChecked
    // is not called when the state already matches.
    if ((dirtyFlags & 0x24L) != 0) {
        // only update the switch when its checked state differs
        if (this.switchUserAgreement.isChecked() != isUserAgreement) {
          this.switchUserAgreement.setChecked(isUserAgreement);
        }
    }
    // The listeners are attached only on a full bind, because changing onClickListener (0x8) does
    // not reattach them and the callback reads mOnClickListener when the click happens.
    if ((dirtyFlags & 0x20L) != 0) {
        this.switchUserAgreement.setOnClickListener(mCallback14);
        this.tvExternalLink.setOnClickListener(mCallback15);
    }
    // Mask 0x30 matches an enablement change or a full bind.
    if ((dirtyFlags & 0x30L) != 0) {
        this.switchUserAgreement.setEnabled(isSwitchEnabled);
    }
    if ((dirtyFlags & 0x21L) != 0) {
        TextViewBindingAdapter.setText(this.tvDescription, description);
        TextViewBindingAdapter.setText(this.tvSubTitle, subtitle);
    }
    // Mask 0x22 matches a link title change or a full bind, and the Spanned value is passed as a
    // CharSequence so its styling is kept.
    if ((dirtyFlags & 0x22L) != 0) {
        TextViewBindingAdapter.setText(this.tvExternalLink, linkTitle);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg) {
        // onClickListener != null
        boolean hasOnClickListener = false;

        // The listener is checked at click time, so a listener set after binding takes effect
        // without another rebind, and a click with no listener is ignored.
        hasOnClickListener = (mOnClickListener) != (null);
    switch(sourceId) {
      case 1: {
        if (hasOnClickListener) {
          // The bound view is passed instead of callbackArg, so the listener can compare the view
          // it receives with the switch or the link.
          mOnClickListener.onClick(switchUserAgreement);
        }
        break;
      }
      case 2: {
        if (hasOnClickListener) {
          mOnClickListener.onClick(tvExternalLink);
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): userConsentInfo
      flag 1 (0x2L): linkTitle
      flag 2 (0x4L): isUserAgreement
      flag 3 (0x8L): onClickListener
      flag 4 (0x10L): isSwitchEnabled
      flag 5 (0x20L): null
    flag mapping end*/
}
