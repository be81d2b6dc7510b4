/*
 * Binds the login history dialog. It routes clicks from the back, cancel and confirm buttons and
 * the progress frame to one NUIClickListener and sets the title text. It styles the three buttons
 * from the alert type and the email-info flag, and sizes the dialog and title for portrait or
 * landscape. Setters and observable callbacks OR bits into mDirtyFlags under the lock and request
 * a rebind. executeBindings takes and clears the bits and reruns only the groups whose mask
 * matches.
 */
package com.callalin.platform.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.util.NUIBindingAdapter;
import com.callalin.platform.ui.util.NUILocaleManager;

public class NxpLoginHistoryViewBindingImpl extends NxpLoginHistoryViewBinding implements com.callalin.platform.ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with ids but no bindings are reached by id: flHistory goes to slot 7 and llButton
        // to slot 8 of the mapBindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flHistory, 7);
        sViewsWithIds.put(R.id.llButton, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Each callback forwards to _internalCallbackOnClick with its own source id: 1 back, 2 cancel,
     * 3 confirm, 4 progress frame, as wired in the constructor and executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public NxpLoginHistoryViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 root, 1 dialog container, 2 title, 3 to 5 back, cancel and confirm, 6
        // progress frame, 7 and 8 the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private NxpLoginHistoryViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for isEmailInfoShown and 1 for orientation.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared only on the tagged views; flHistory and llButton were found by id and
        // are left untouched.
        this.btBack.setTag(null);
        this.btCancel.setTag(null);
        this.btConfirm.setTag(null);
        this.flProgress.setTag(null);
        this.llDialog.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.callalin.platform.ui.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.callalin.platform.ui.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.callalin.platform.ui.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.callalin.platform.ui.generated.callback.OnClickListener(this, 1);
        // The full invalidation makes the first pass install the listeners and text and compute
        // all sizes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone suffices, since every mask in executeBindings includes it.
                mDirtyFlags = 0x10L;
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
        // An unknown id leaves every variable unchanged and returns false.
        if (BR.isEmailInfoShown == variableId) {
            setIsEmailInfoShown((androidx.databinding.ObservableBoolean) variable);
        }
        else if (BR.loginHistoryAlertType == variableId) {
            setLoginHistoryAlertType((com.callalin.platform.ui.auth.history.NXPLoginHistoryAlertType) variable);
        }
        else if (BR.onClickListener == variableId) {
            setOnClickListener((com.callalin.platform.ui.base.NUIClickListener) variable);
        }
        else if (BR.orientation == variableId) {
            setOrientation((androidx.databinding.ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsEmailInfoShown(@Nullable androidx.databinding.ObservableBoolean IsEmailInfoShown) {
        updateRegistration(0, IsEmailInfoShown);
        this.mIsEmailInfoShown = IsEmailInfoShown;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isEmailInfoShown);
        super.requestRebind();
    }
    @Override
    public void setLoginHistoryAlertType(@Nullable com.callalin.platform.ui.auth.history.NXPLoginHistoryAlertType LoginHistoryAlertType) {
        // Alert type and click listener are plain values, so they are not registered for change
        // tracking; only calling the setter again updates them.
        this.mLoginHistoryAlertType = LoginHistoryAlertType;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.loginHistoryAlertType);
        super.requestRebind();
    }
    @Override
    public void setOnClickListener(@Nullable com.callalin.platform.ui.base.NUIClickListener OnClickListener) {
        // Bit 0x8 is set, but no mask in executeBindings includes it, because clicks read
        // mOnClickListener when they happen. A new listener applies at once without rebinding any
        // view.
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }
    @Override
    public void setOrientation(@Nullable androidx.databinding.ObservableInt Orientation) {
        // Slot 1 holds orientation; setting a new ObservableInt drops the listener on the previous
        // one.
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
        // Slot 0 is the email-info flag and slot 1 is orientation; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIsEmailInfoShown((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeOrientation((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsEmailInfoShown(androidx.databinding.ObservableBoolean IsEmailInfoShown, int fieldId) {
        // Only whole-value notifications, which ObservableBoolean sends on set, mark the flag
        // dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrientation(androidx.databinding.ObservableInt Orientation, int fieldId) {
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
            // Snapshot and clear under the lock so that changes during this pass trigger another
            // pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean isEmailInfoShown = mIsEmailInfoShown;
        boolean isEmailInfoShownGet = false;
        boolean isEmailInfoShownGet1 = false;
        com.callalin.platform.ui.auth.history.NXPLoginHistoryAlertType loginHistoryAlertType = mLoginHistoryAlertType;
        androidx.databinding.ObservableInt orientation = mOrientation;
        java.lang.String flBackString1 = null;
        boolean isPortrait = false;
        float tvTitleMarginTop = 0f;
        float dialogMaxHeight = 0f;
        float dialogMaxWidth = 0f;
        float tvTitleMinWidth = 0f;

        // 0x15 covers the email-info flag, the alert type and a full invalidation, which are the
        // three inputs of the button styling below.
        if ((dirtyFlags & 0x15L) != 0) {

            // A null observable reads as false.
            isEmailInfoShownGet = androidx.databinding.ViewDataBinding.safeUnbox(isEmailInfoShown != null ? isEmailInfoShown.get() : false);
            isEmailInfoShownGet1 = isEmailInfoShownGet;
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The title string is read through a localized context and only on a full
            // invalidation, so a later locale change shows only after invalidateAll.
            flBackString1 = NUILocaleManager.localizedContext(getRoot().getContext()).getString(R.string.npres_login_history_check);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // read orientation != null
            isPortrait = (androidx.databinding.ViewDataBinding.safeUnbox(orientation != null ? orientation.get() : 0)) == (1);
            if((dirtyFlags & 0x12L) != 0) {
                if(isPortrait) {
                        dirtyFlags |= 0x1540L;
                }
                else {
                        dirtyFlags |= 0xaa0L;
                }
            }

                tvTitleMarginTop = isPortrait ? tvTitle.getResources().getDimension(R.dimen.np_login_history_dialog_title_top_margin_portrait) : tvTitle.getResources().getDimension(R.dimen.np_login_history_dialog_title_top_margin_landscape);
                dialogMaxHeight = isPortrait ? llDialog.getResources().getDimension(R.dimen.np_login_history_dialog_max_height_portrait) : llDialog.getResources().getDimension(R.dimen.np_login_history_dialog_max_height_landscape);
                dialogMaxWidth = isPortrait ? llDialog.getResources().getDimension(R.dimen.np_login_history_dialog_max_width_portrait) : llDialog.getResources().getDimension(R.dimen.np_login_history_dialog_max_width_landscape);
                // The title's minimum width reuses the dialog max-width dimensions, so the title
                // is at least as wide as the dialog's maximum for that orientation.
                tvTitleMinWidth = isPortrait ? tvTitle.getResources().getDimension(R.dimen.np_login_history_dialog_max_width_portrait) : tvTitle.getResources().getDimension(R.dimen.np_login_history_dialog_max_width_landscape);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners and title text depend on nothing that changes, so they are set only on a
            // full invalidation.
            this.btBack.setOnClickListener(mCallback1);
            this.btCancel.setOnClickListener(mCallback2);
            this.btConfirm.setOnClickListener(mCallback3);
            this.flProgress.setOnClickListener(mCallback4);
            TextViewBindingAdapter.setText(this.tvTitle, flBackString1);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Each button is passed in turn with the same alert type and email-info flag.
            com.callalin.platform.ui.auth.history.NXPLoginHistoryUIBindingAdapter.setButtonAttribute(this.btBack, loginHistoryAlertType, isEmailInfoShownGet1);
            com.callalin.platform.ui.auth.history.NXPLoginHistoryUIBindingAdapter.setButtonAttribute(this.btCancel, loginHistoryAlertType, isEmailInfoShownGet1);
            com.callalin.platform.ui.auth.history.NXPLoginHistoryUIBindingAdapter.setButtonAttribute(this.btConfirm, loginHistoryAlertType, isEmailInfoShownGet1);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // The dialog's maximum size and the title's top margin and minimum width are updated
            // together, on an orientation change or a full invalidation.
            NUIBindingAdapter.setFlexibleConstraintMaxSize(this.llDialog, dialogMaxWidth, dialogMaxHeight);
            NUIBindingAdapter.setFlexibleConstraintTopMargin(this.tvTitle, tvTitleMarginTop);
            NUIBindingAdapter.setFlexibleMinWidth(this.tvTitle, tvTitleMinWidth);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId identifies which callback fired. The listener is read at click time, and a null
        // listener makes the click do nothing.
        switch(sourceId) {
            case 1: {
                // onClickListener != null
                boolean onClickListenerJavaLangObjectNull = false;
                // onClickListener
                com.callalin.platform.ui.base.NUIClickListener onClickListener = mOnClickListener;



                onClickListenerJavaLangObjectNull = (onClickListener) != (null);
                if (onClickListenerJavaLangObjectNull) {



                    // The bound btBack field is passed to the listener, and callbackArg_0 is not
                    // used.
                    onClickListener.onClick(btBack);
                }
                break;
            }
            case 2: {
                // onClickListener != null
                boolean onClickListenerJavaLangObjectNull = false;
                // onClickListener
                com.callalin.platform.ui.base.NUIClickListener onClickListener = mOnClickListener;



                onClickListenerJavaLangObjectNull = (onClickListener) != (null);
                if (onClickListenerJavaLangObjectNull) {



                    onClickListener.onClick(btCancel);
                }
                break;
            }
            case 3: {
                // onClickListener != null
                boolean onClickListenerJavaLangObjectNull = false;
                // onClickListener
                com.callalin.platform.ui.base.NUIClickListener onClickListener = mOnClickListener;



                onClickListenerJavaLangObjectNull = (onClickListener) != (null);
                if (onClickListenerJavaLangObjectNull) {



                    onClickListener.onClick(btConfirm);
                }
                break;
            }
            case 4: {
                // onClickListener != null
                boolean onClickListenerJavaLangObjectNull = false;
                // onClickListener
                com.callalin.platform.ui.base.NUIClickListener onClickListener = mOnClickListener;



                onClickListenerJavaLangObjectNull = (onClickListener) != (null);
                if (onClickListenerJavaLangObjectNull) {



                    // Clicks on the progress frame reach the same listener, which receives
                    // flProgress.
                    onClickListener.onClick(flProgress);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: isEmailInfoShown
        0x2L: orientation
        0x4L: loginHistoryAlertType
        0x8L: onClickListener
        0x10L: invalidate all
    */
}
