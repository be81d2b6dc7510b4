/*
 * Implements the user-info binding with dirty-bit scheduling: each setter stores its value, sets
 * one bit in mDirtyFlags and requests a rebind, and executeBindings later takes and clears the
 * bits and updates only the views whose mask matches. The two observable variables are registered
 * as local fields 0 and 1, so their inner changes come back through onFieldChange and set the same
 * bits. Five click callbacks share one dispatcher, _internalCallbackOnClick, which forwards the
 * matching view to the current NUIClickListener. Bit 0x200 means a full rebind and is part of
 * every mask.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.generated.callback.OnClickListener;
import com.callalin.platform.ui.util.NUIBindingAdapter;
import com.callalin.platform.ui.util.NUILocaleManager;

public class NxpUserInfoViewBindingImpl extends NxpUserInfoViewBinding implements OnClickListener.Listener {

    /**
     * Null because this layout has no included layouts with bindings of their own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression are found by id and stored at indices 15 to
     * 19 of the bindings array; the bound views at 0 to 14 are found through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backBtn, 15);
        sViewsWithIds.put(R.id.divider1, 16);
        sViewsWithIds.put(R.id.divider3, 17);
        sViewsWithIds.put(R.id.divider4, 18);
        sViewsWithIds.put(R.id.divider5, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Unnamed text views bound by position: index 12 shows the delete-history label and index 6
     * the member-code label.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * Click callbacks, each an OnClickListener carrying a source id that _internalCallbackOnClick
     * switches on: 1 close button, 2 NPA code text, 3 hint icon, 4 exposure switch, 5
     * delete-history button.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public NxpUserInfoViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree from root and fills a 20-slot array, indexed by binding tag
        // or by the sViewsWithIds table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private NxpUserInfoViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observable local fields; the array indices must match the layout's
        // tags, for example closeBtn at 2 and tvTitle at 1, or a cast here fails.
        super(bindingComponent, root, 2
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageButton) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ImageButton) bindings[2]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Switch) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        // Clearing the tags removes the binding markers that mapBindings read, so they no longer
        // sit on the views.
        this.btHint.setTag(null);
        this.btnDeleteLoginHistory.setTag(null);
        this.clProgress.setTag(null);
        this.closeBtn.setTag(null);
        this.divider2.setTag(null);
        this.loginHistoryLayout.setTag(null);
        this.loginText.setTag(null);
        this.loginTypeIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.switchLoginHistoryExposure.setTag(null);
        this.tvDeleteLoginHistory.setTag(null);
        this.tvTitle.setTag(null);
        this.tvUserNPACode.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) can find it.
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 1);
        mCallback9 = new OnClickListener(this, 4);
        mCallback8 = new OnClickListener(this, 3);
        mCallback10 = new OnClickListener(this, 5);
        mCallback7 = new OnClickListener(this, 2);
        // Schedules the first full binding, so every view gets its initial text, listeners and
        // state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x200 alone is enough because every mask in executeBindings
            // includes it, so the other bits would add nothing.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, that is between a setter or observable change and the next
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id to the typed setter and returns false for ids this layout
     * does not declare. The int variables are unboxed, so passing null for one throws
     * NullPointerException, and a value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.displayName == variableId) {
            setDisplayName((java.lang.String) variable);
        }
        else if (BR.progressVisibility == variableId) {
            setProgressVisibility((int) variable);
        }
        else if (BR.loginHistoryVisibility == variableId) {
            setLoginHistoryVisibility((int) variable);
        }
        else if (BR.onClickListener == variableId) {
            setOnClickListener((com.callalin.platform.ui.base.NUIClickListener) variable);
        }
        else if (BR.loginType == variableId) {
            setLoginType((int) variable);
        }
        else if (BR.loginHistoryExposureState == variableId) {
            setLoginHistoryExposureState((androidx.databinding.ObservableBoolean) variable);
        }
        else if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BR.npaCode == variableId) {
            setNpaCode((android.text.Spanned) variable);
        }
        else if (BR.orientation == variableId) {
            setOrientation((androidx.databinding.ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each plain setter keeps the same order: store, set its own dirty bit under the lock, notify
     * observers of this binding, then request a rebind that runs executeBindings later. Example:
     * setDisplayName sets 0x4, which matches mask 0x244 and refreshes only loginText.
     */
    public void setDisplayName(@Nullable java.lang.String DisplayName) {
        this.mDisplayName = DisplayName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.displayName);
        super.requestRebind();
    }
    public void setProgressVisibility(int ProgressVisibility) {
        this.mProgressVisibility = ProgressVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.progressVisibility);
        super.requestRebind();
    }
    public void setLoginHistoryVisibility(int LoginHistoryVisibility) {
        this.mLoginHistoryVisibility = LoginHistoryVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.loginHistoryVisibility);
        super.requestRebind();
    }
    /**
     * Bit 0x20 is in no mask in executeBindings; the callbacks read mOnClickListener at click
     * time, so a new listener takes effect without rewiring the views.
     */
    public void setOnClickListener(@Nullable com.callalin.platform.ui.base.NUIClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }
    public void setLoginType(int LoginType) {
        this.mLoginType = LoginType;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.loginType);
        super.requestRebind();
    }
    public void setLoginHistoryExposureState(@Nullable androidx.databinding.ObservableBoolean LoginHistoryExposureState) {
        // Moves the listener for local field 0 from any previous ObservableBoolean to this one, so
        // later set calls on it reach onFieldChange with id 0.
        updateRegistration(0, LoginHistoryExposureState);
        this.mLoginHistoryExposureState = LoginHistoryExposureState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.loginHistoryExposureState);
        super.requestRebind();
    }
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    public void setNpaCode(@Nullable android.text.Spanned NpaCode) {
        this.mNpaCode = NpaCode;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.npaCode);
        super.requestRebind();
    }
    public void setOrientation(@Nullable androidx.databinding.ObservableInt Orientation) {
        // Same for local field 1; a null orientation unregisters, and executeBindings then falls
        // back to 0, the landscape branch.
        updateRegistration(1, Orientation);
        this.mOrientation = Orientation;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.orientation);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change; the local field id picks the handler,
     * and true means a rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoginHistoryExposureState((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeOrientation((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginHistoryExposureState(androidx.databinding.ObservableBoolean LoginHistoryExposureState, int fieldId) {
        // Only a whole-object change (BR._all), which is what ObservableBoolean.set reports, marks
        // bit 0x1; any other id is ignored.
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

    /**
     * Takes and clears the dirty bits under the lock, so bits set while it runs are kept for the
     * next pass, then reads the m-fields without the lock. Each block below runs only when its
     * mask shares a bit with the snapshot.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String displayName = mDisplayName;
        int progressVisibility = mProgressVisibility;
        int loginHistoryVisibility = mLoginHistoryVisibility;
        int loginType = mLoginType;
        androidx.databinding.ObservableBoolean loginHistoryExposureState = mLoginHistoryExposureState;
        java.lang.String title = mTitle;
        android.text.Spanned npaCode = mNpaCode;
        androidx.databinding.ObservableInt orientation = mOrientation;
        boolean loginHistoryExposureStateGet = false;
        java.lang.String btnDeleteLoginHistoryNXPNPRESLOGINHISTORYDELETE = null;
        java.lang.String mboundView6NXPNPRESMEMBERCODELABEL = null;
        java.lang.String tvDeleteLoginHistoryNXPNPRESLOGINHISTORYCHECK = null;
        float orientationDivider2Float = 0;
        float orientationLoginTypeIconFloat = 0;
        int orientationOne = 0;

        // A null exposure state leaves the value false, so the switch is shown unchecked.
        if ((dirtyFlags & 0x201L) != 0) {
            if (loginHistoryExposureState != null) {
                // read loginHistoryExposureState.get()
                loginHistoryExposureStateGet = loginHistoryExposureState.get();
            }
        }
        // Recomputes both orientation-dependent top margins when the orientation changes or on a
        // full rebind; getDimension returns pixel floats scaled for the current display.
        if ((dirtyFlags & 0x202L) != 0) {
            // A null orientation keeps orientationOne at 0, so only the value 1 picks the portrait
            // dimensions; 2 or null both give landscape.
            if (orientation != null) {
                // read orientation.get()
                orientationOne = orientation.get();
            }


            // read orientation.get() == 1
            boolean orientationOne1 = (orientationOne) == (1);
            // These extra bits record the chosen branch in the local copy only; mDirtyFlags is not
            // changed.
            if((dirtyFlags & 0x202L) != 0) {
                if(orientationOne1) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
            }


            // read orientation.get() == 1 ? @dimen/np_my_account_info_login_type_bottom_margin_portrait : @dimen/np_my_account_info_login_type_bottom_margin_landscape
            orientationDivider2Float = divider2.getResources().getDimension(orientationOne1 ? R.dimen.np_my_account_info_login_type_bottom_margin_portrait : R.dimen.np_my_account_info_login_type_bottom_margin_landscape);
            // read orientation.get() == 1 ? @dimen/np_my_account_info_login_type_top_margin_portrait : @dimen/np_my_account_info_login_type_top_margin_landscape
            orientationLoginTypeIconFloat = loginTypeIcon.getResources().getDimension(orientationOne1 ? R.dimen.np_my_account_info_login_type_top_margin_portrait : R.dimen.np_my_account_info_login_type_top_margin_landscape);
        }

        // The localized strings are read only on a full rebind, so texts fetched through
        // NUILocaleManager reflect a locale change only after invalidateAll.
        if ((dirtyFlags & 0x200L) != 0) {
                    // read com.callalin.platform.ui.util.NUILocaleManager.localizedContext(getRoot().getContext()).getString(R.string.npres_member_code_label)
                    mboundView6NXPNPRESMEMBERCODELABEL = NUILocaleManager.localizedContext(getRoot().getContext()).getString(R.string.npres_member_code_label);
                    // read com.callalin.platform.ui.util.NUILocaleManager.localizedContext(getRoot().getContext()).getString(R.string.npres_login_history_check)
                    tvDeleteLoginHistoryNXPNPRESLOGINHISTORYCHECK = NUILocaleManager.localizedContext(getRoot().getContext()).getString(R.string.npres_login_history_check);
                    // read com.callalin.platform.ui.util.NUILocaleManager.localizedContext(getRoot().getContext()).getString(R.string.npres_login_history_delete)
                    btnDeleteLoginHistoryNXPNPRESLOGINHISTORYDELETE = NUILocaleManager.localizedContext(getRoot().getContext()).getString(R.string.npres_login_history_delete);
        }
        // Listeners and fixed labels are set only on a full rebind; the exposure switch gets a
        // click listener, not a checked-change listener, so toggling it is reported as a click.
        if ((dirtyFlags & 0x200L) != 0) {

            this.btHint.setOnClickListener(mCallback8);
            this.btnDeleteLoginHistory.setOnClickListener(mCallback10);
            this.closeBtn.setOnClickListener(mCallback6);
            TextViewBindingAdapter.setText(this.mboundView12, btnDeleteLoginHistoryNXPNPRESLOGINHISTORYDELETE);
            TextViewBindingAdapter.setText(this.mboundView6, mboundView6NXPNPRESMEMBERCODELABEL);
            this.switchLoginHistoryExposure.setOnClickListener(mCallback9);
            TextViewBindingAdapter.setText(this.tvDeleteLoginHistory, tvDeleteLoginHistoryNXPNPRESLOGINHISTORYCHECK);
            this.tvUserNPACode.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x208L) != 0) {

            this.clProgress.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x202L) != 0) {

            NUIBindingAdapter.setFlexibleConstraintTopMargin(this.divider2, orientationDivider2Float);
            NUIBindingAdapter.setFlexibleConstraintTopMargin(this.loginTypeIcon, orientationLoginTypeIconFloat);
        }
        if ((dirtyFlags & 0x210L) != 0) {

            this.loginHistoryLayout.setVisibility(loginHistoryVisibility);
        }
        // loginText depends on two variables, so its mask combines displayName (0x4) and loginType
        // (0x40); changing either refreshes it.
        if ((dirtyFlags & 0x244L) != 0) {

            NUIBindingAdapter.setTextWithLoginType(this.loginText, loginType, displayName);
        }
        // The icon depends only on loginType, so a displayName change leaves it alone.
        if ((dirtyFlags & 0x240L) != 0) {

            NUIBindingAdapter.setAuthProviderIcon(this.loginTypeIcon, loginType);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            // only touch the switch when its state actually differs
            if (this.switchLoginHistoryExposure.isChecked() != loginHistoryExposureStateGet) {
                this.switchLoginHistoryExposure.setChecked(loginHistoryExposureStateGet);
            }
        }
        // Example: setTitle sets 0x80; 0x80 & 0x280 is nonzero, so tvTitle updates, while 0x80 &
        // 0x300 is zero, so tvUserNPACode keeps its text.
        if ((dirtyFlags & 0x280L) != 0) {

            TextViewBindingAdapter.setText(this.tvTitle, title);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            TextViewBindingAdapter.setText(this.tvUserNPACode, npaCode);
        }
    }

    /**
     * Receives clicks from all five callbacks; the source id chooses which bound view is passed
     * on, and callbackArg_0 is not used. With no listener set, a click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // onClickListener != null
                boolean onClickListenerJavaLangObjectNull = false;
                // onClickListener
                com.callalin.platform.ui.base.NUIClickListener onClickListener = mOnClickListener;



                // The listener is read into a local once, so a change to mOnClickListener between
                // the check and the call cannot turn the call into a null dereference.
                onClickListenerJavaLangObjectNull = (onClickListener) != (null);
                if (onClickListenerJavaLangObjectNull) {




                    // Passes closeBtn itself, so one listener can tell the sources apart by view.
                    onClickListener.onClick(closeBtn);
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




                    onClickListener.onClick(switchLoginHistoryExposure);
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




                    onClickListener.onClick(btHint);
                }
                break;
            }
            case 5: {
                // onClickListener != null
                boolean onClickListenerJavaLangObjectNull = false;
                // onClickListener
                com.callalin.platform.ui.base.NUIClickListener onClickListener = mOnClickListener;



                onClickListenerJavaLangObjectNull = (onClickListener) != (null);
                if (onClickListenerJavaLangObjectNull) {




                    onClickListener.onClick(btnDeleteLoginHistory);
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




                    onClickListener.onClick(tvUserNPACode);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginHistoryExposureState
        flag 1 (0x2L): orientation
        flag 2 (0x4L): displayName
        flag 3 (0x8L): progressVisibility
        flag 4 (0x10L): loginHistoryVisibility
        flag 5 (0x20L): onClickListener
        flag 6 (0x40L): loginType
        flag 7 (0x80L): title
        flag 8 (0x100L): npaCode
        flag 9 (0x200L): invalidate all
        flag 10 (0x400L): landscape
        flag 11 (0x800L): portrait
        flag 12 (0x1000L): landscape
        flag 13 (0x2000L): portrait
    flag mapping end*/
}
