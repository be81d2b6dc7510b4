/*
 * Binds the login-history footer row. It keeps three row variables and a click listener, records
 * each change as a bit in mDirtyFlags, and in executeBindings applies only the view updates whose
 * bits are set. Setters and observable change callbacks set bits and request a rebind.
 * executeBindings takes and clears the bits under the lock, then derives the footer's top and
 * bottom padding from orientation, the visibility of tvShowAccountEmailInfo from isNoData and
 * isEmailShown, and the HTML link text. Clicks on the link pass through mCallback5 to
 * _internalCallbackOnClick, which forwards them to whichever listener is set at click time.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.history.NXPLoginHistoryUIBindingAdapter;
import com.callalin.platform.ui.util.NUILocaleManager;

/**
 * Implementing the callback listener lets the single OnClickListener instance mCallback5 route its
 * clicks into _internalCallbackOnClick.
 */
public class NxpLoginHistoryFooterRowBindingImpl extends NxpLoginHistoryFooterRowBinding implements com.callalin.platform.ui.generated.callback.OnClickListener.Listener {

    /**
     * Both are null: there are no included layouts and no views located by id, so mapBindings
     * finds all three views by their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Bit layout: 0x1 isEmailShown, 0x2 orientation, 0x4 click listener, 0x8 isNoData, 0x10 full
     * rebind. It starts with all bits set, and invalidateAll in the constructor replaces that with
     * 0x10.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCallback5;

    public NxpLoginHistoryFooterRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of 3 views: index 0 is the root ConstraintLayout, 1 is
        // tvBottomDescription and 2 is tvShowAccountEmailInfo, matching the casts in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private NxpLoginHistoryFooterRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observable local fields: id 0 for isEmailShown and id 1 for
        // orientation, matching updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to locate each view.
        this.clFooter.setTag(null);
        this.tvBottomDescription.setTag(null);
        this.tvShowAccountEmailInfo.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.callalin.platform.ui.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind so that every block in executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any single-variable bits, which costs nothing
                // because 0x10 alone passes every mask tested in executeBindings (0x19, 0x12 and
                // 0x10).
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the 0x4 listener bit that no bind block reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for a variable id this layout does not declare, so a caller can tell
        // whether the variable belongs to this binding.
        boolean variableSet = true;
        if (BR.isEmailShown == variableId) {
            setIsEmailShown((androidx.databinding.ObservableBoolean) variable);
        }
        else if (BR.onClickShowAccountEmailInfo == variableId) {
            setOnClickShowAccountEmailInfo((View.OnClickListener) variable);
        }
        else if (BR.orientation == variableId) {
            setOrientation((androidx.databinding.ObservableInt) variable);
        }
        else if (BR.isNoData == variableId) {
            setIsNoData((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsEmailShown(androidx.databinding.ObservableBoolean IsEmailShown) {
        // Registers the observable under local id 0 so that its later value changes reach
        // onFieldChange; passing a new instance replaces the earlier registration.
        updateRegistration(0, IsEmailShown);
        this.mIsEmailShown = IsEmailShown;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isEmailShown);
        super.requestRebind();
    }
    public void setOnClickShowAccountEmailInfo(android.view.View.OnClickListener OnClickShowAccountEmailInfo) {
        // There is no updateRegistration here: the listener is a plain field read when a click
        // arrives, so the 0x4 bit drives no view property in executeBindings.
        this.mOnClickShowAccountEmailInfo = OnClickShowAccountEmailInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onClickShowAccountEmailInfo);
        super.requestRebind();
    }
    public void setOrientation(androidx.databinding.ObservableInt Orientation) {
        // Registered under local id 1, which onFieldChange routes to onChangeOrientation.
        updateRegistration(1, Orientation);
        this.mOrientation = Orientation;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.orientation);
        super.requestRebind();
    }
    /**
     * A plain boolean, not an observable, so it changes only through this setter (bit 0x8) and
     * never passes through onFieldChange.
     */
    public void setIsNoData(boolean IsNoData) {
        this.mIsNoData = IsNoData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isNoData);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration; an unknown id returns false, meaning
        // no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeIsEmailShown((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeOrientation((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsEmailShown(androidx.databinding.ObservableBoolean IsEmailShown, int fieldId) {
        // Only BR._all marks the field dirty, and ObservableBoolean and ObservableInt report value
        // changes with that id; any other field id returns false without a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeOrientation(androidx.databinding.ObservableInt Orientation, int fieldId) {
        // Same rule as onChangeIsEmailShown, but it sets the orientation bit 0x2.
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
            // Because the flags are read and zeroed under the lock, a setter that runs during this
            // bind sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are copied into locals once, so every block below works from one
        // consistent snapshot.
        androidx.databinding.ObservableBoolean isEmailShown = mIsEmailShown;
        androidx.databinding.ObservableInt orientation = mOrientation;
        boolean isNoData = mIsNoData;
        boolean isEmailShownGet = false;
        int isNoDataViewGONEViewVISIBLE = 0;
        int orientationViewGetContextGetResourcesGetConfiguration = 0;
        boolean isNoData1 = false;
        float getContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_bottom_padding_portraitViewGetContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_bottom_padding_landscape = 0f;
        android.text.Spanned getContextTvShowAccountEmailInfoAndroidViewViewGetContextTextNpres_login_history_show_account_email_infoAndroidTextResourcesGetSystem = null;
        float getContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_top_padding_portraitViewGetContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_top_padding_landscape = 0f;
        boolean orientationViewGetContextGetResourcesGetConfigurationScreenLayoutSCREENLAYOUT_ORIENTATION_PORTRAIT = false;

        // Mask 0x19 covers isEmailShown, isNoData and a full rebind; a null isEmailShown leaves
        // isEmailShownGet false.
        if ((dirtyFlags & 0x19L) != 0) {



                if (isNoData) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }

                if (isEmailShown != null) {
                    // read isEmailShown.get()
                    isEmailShownGet = isEmailShown.get();
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {



                // Resolved only on a full rebind (0x10), through the context from
                // NUILocaleManager.localizedContext, and parsed as HTML so that markup in the
                // string becomes styled spans.
                getContextTvShowAccountEmailInfoAndroidViewViewGetContextTextNpres_login_history_show_account_email_infoAndroidTextResourcesGetSystem = android.text.Html.fromHtml(NUILocaleManager.localizedContext(getRoot().getContext()).getString(R.string.npres_login_history_show_account_email_info));
        }
        if ((dirtyFlags & 0x12L) != 0) {

                    // A null orientation leaves the value at 0, which is not
                    // Configuration.ORIENTATION_PORTRAIT (1); null and every non-portrait value
                    // therefore pick the landscape dimensions.
                    if (orientation != null) {
                        // read orientation.get()
                        orientationViewGetContextGetResourcesGetConfiguration = orientation.get();
                    }


                // read orientation.get() == android.content.res.Configuration.ORIENTATION_PORTRAIT
                orientationViewGetContextGetResourcesGetConfigurationScreenLayoutSCREENLAYOUT_ORIENTATION_PORTRAIT = (orientationViewGetContextGetResourcesGetConfiguration) == (android.content.res.Configuration.ORIENTATION_PORTRAIT);
            if((dirtyFlags & 0x12L) != 0) {
                if(orientationViewGetContextGetResourcesGetConfigurationScreenLayoutSCREENLAYOUT_ORIENTATION_PORTRAIT) {
                        dirtyFlags |= 0x140L;
                }
                else {
                        dirtyFlags |= 0xa0L;
                }
            }


                // read orientation.get() == android.content.res.Configuration.ORIENTATION_PORTRAIT ? @dimen/np_login_history_footer_bottom_padding_portrait : @dimen/np_login_history_footer_bottom_padding_landscape
                getContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_bottom_padding_portraitViewGetContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_bottom_padding_landscape = orientationViewGetContextGetResourcesGetConfigurationScreenLayoutSCREENLAYOUT_ORIENTATION_PORTRAIT ? clFooter.getResources().getDimension(R.dimen.np_login_history_footer_bottom_padding_portrait) : clFooter.getResources().getDimension(R.dimen.np_login_history_footer_bottom_padding_landscape);


                // read orientation.get() == android.content.res.Configuration.ORIENTATION_PORTRAIT ? @dimen/np_login_history_footer_top_padding_portrait : @dimen/np_login_history_footer_top_padding_landscape
                getContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_top_padding_portraitViewGetContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_top_padding_landscape = orientationViewGetContextGetResourcesGetConfigurationScreenLayoutSCREENLAYOUT_ORIENTATION_PORTRAIT ? clFooter.getResources().getDimension(R.dimen.np_login_history_footer_top_padding_portrait) : clFooter.getResources().getDimension(R.dimen.np_login_history_footer_top_padding_landscape);
        }

        if ((dirtyFlags & 0x19L) != 0) {

                    // tvShowAccountEmailInfo is hidden when there is no data or the email is
                    // already shown. For example, isNoData false with isEmailShown true gives
                    // GONE; only both false gives VISIBLE.
                    if (isNoData) {
                        // read IsNoData ? true : isEmailShown.get()
                        isNoData1 = isNoData;
                    }
                    else {
                        isNoData1 = isEmailShownGet;
                    }
                if (isNoData1) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }


                // read IsNoData ? true : isEmailShown.get() ? View.GONE : View.VISIBLE
                isNoDataViewGONEViewVISIBLE = isNoData1 ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        if ((dirtyFlags & 0x12L) != 0) {
            // round to whole pixels; a non-zero size never rounds to zero
            int topPaddingPixels = (int) (getContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_top_padding_portraitViewGetContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_top_padding_landscape + 0.5f);
            // For example, 12.4f becomes 12 and 12.6f becomes 13. A value of 0.3f truncates to 0
            // and is raised to 1, while -0.3f gives (int)0.2f = 0 and becomes -1.
            if (topPaddingPixels == 0) {
                if (getContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_top_padding_portraitViewGetContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_top_padding_landscape == 0f) {
                    topPaddingPixels = 0;
                } else if (getContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_top_padding_portraitViewGetContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_top_padding_landscape > 0f) {
                    topPaddingPixels = 1;
                } else {
                    topPaddingPixels = -1;
                }
            }
            // Only the top changes here; left, right and bottom keep their current values.
            this.clFooter.setPadding(this.clFooter.getPaddingLeft(), topPaddingPixels, this.clFooter.getPaddingRight(), this.clFooter.getPaddingBottom());
            int bottomPaddingPixels = (int) (0.5f + getContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_bottom_padding_portraitViewGetContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_bottom_padding_landscape);
            if (bottomPaddingPixels == 0) {
                bottomPaddingPixels = getContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_bottom_padding_portraitViewGetContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_bottom_padding_landscape == 0f ? 0 : (getContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_bottom_padding_portraitViewGetContextGetResourcesViewGetDimensionR_dimenNp_login_history_footer_bottom_padding_landscape > 0f ? 1 : -1);
            }
            // Must come after the top update: it reads getPaddingTop, so it keeps the top just set
            // and changes only the bottom.
            this.clFooter.setPadding(this.clFooter.getPaddingLeft(), this.clFooter.getPaddingTop(), this.clFooter.getPaddingRight(), bottomPaddingPixels);

            // Both text views receive the same orientation value, which is 0 when orientation is
            // null.
            NXPLoginHistoryUIBindingAdapter.setConstraintByOrientation(this.tvBottomDescription, orientationViewGetContextGetResourcesGetConfiguration);
            NXPLoginHistoryUIBindingAdapter.setConstraintByOrientation(this.tvShowAccountEmailInfo, orientationViewGetContextGetResourcesGetConfiguration);
        }
        if ((dirtyFlags & 0x19L) != 0) {

                // Runs when isEmailShown, isNoData or everything is dirty; the footer passes false
                // as the last argument, where the header row passes true.
                NXPLoginHistoryUIBindingAdapter.setLoginHistoryListViewDescriptionText(tvBottomDescription, isEmailShownGet, isNoData, false);
                this.tvShowAccountEmailInfo.setVisibility(isNoDataViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x10L) != 0) {

                // Attached only on full rebinds. The same mCallback5 instance stays attached, so
                // swapping the listener variable needs no rebind.
                this.tvShowAccountEmailInfo.setOnClickListener(mCallback5);
                TextViewBindingAdapter.setText(this.tvShowAccountEmailInfo, getContextTvShowAccountEmailInfoAndroidViewViewGetContextTextNpres_login_history_show_account_email_infoAndroidTextResourcesGetSystem);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        android.view.View.OnClickListener onClickShowAccountEmailInfo = mOnClickShowAccountEmailInfo;
        // If no listener is set, the click is ignored; the listener always receives
        // tvShowAccountEmailInfo, whatever callbackArg_0 is.
        if (onClickShowAccountEmailInfo != null) {
            onClickShowAccountEmailInfo.onClick(tvShowAccountEmailInfo);
        }
    }

}
