/*
 * Binds the login-history header row from three variables, using the same dirty-bit scheme as the
 * footer row. Setters and observable callbacks set bits in mDirtyFlags and request a rebind;
 * executeBindings snapshots and clears the bits, then updates only the views whose inputs changed.
 * isEmailShown drives tvEmail's visibility and, together with isNoData, the header text.
 * orientation chooses portrait or landscape dimensions for headerLine's top margin and llHeader's
 * top padding. The three column captions are loaded from localized strings, and only on a full
 * rebind.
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
import com.callalin.platform.ui.util.NUIBindingAdapter;
import com.callalin.platform.ui.util.NUILocaleManager;

public class NxpLoginHistoryHeaderRowBindingImpl extends NxpLoginHistoryHeaderRowBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // llDataInfo is found by its view id and stored at index 7; unlike the other views, its
        // tag is not cleared in the constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.llDataInfo, 7);
    }
    /**
     * Bit layout: 0x1 isEmailShown, 0x2 orientation, 0x4 isNoData, 0x8 full rebind. All bits stay
     * set until the constructor's invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1L;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootConstraintLayout;

    public NxpLoginHistoryHeaderRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns 8 views: 0 root layout, 1 llHeader, 2 tvHeader, 3 headerLine, 4
        // tvType, 5 tvEmail, 6 tvDate, 7 llDataInfo.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private NxpLoginHistoryHeaderRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 observable slots: 0 for isEmailShown and 1 for orientation.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.headerLine.setTag(null);
        this.llHeader.setTag(null);
        // The root layout has no field in the base class, so it is kept here only so that its tag
        // can be cleared.
        this.rootConstraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootConstraintLayout.setTag(null);
        this.tvDate.setTag(null);
        this.tvEmail.setTag(null);
        this.tvHeader.setTag(null);
        this.tvType.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone passes every mask tested in executeBindings (0x9, 0xa, 0xd and 0x8),
                // so one full pass rebuilds every view.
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
            setIsEmailShown((androidx.databinding.ObservableBoolean) variable);
        }
        else if (BR.orientation == variableId) {
            setOrientation((androidx.databinding.ObservableInt) variable);
        }
        else if (BR.isNoData == variableId) {
            // The Object is unboxed as a Boolean before it is passed to the primitive setter.
            setIsNoData((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsEmailShown(androidx.databinding.ObservableBoolean IsEmailShown) {
        // Re-registering under id 0 replaces the listener on any previous observable.
        updateRegistration(0, IsEmailShown);
        this.mIsEmailShown = IsEmailShown;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isEmailShown);
        super.requestRebind();
    }
    public void setOrientation(androidx.databinding.ObservableInt Orientation) {
        updateRegistration(1, Orientation);
        this.mOrientation = Orientation;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.orientation);
        super.requestRebind();
    }
    public void setIsNoData(boolean IsNoData) {
        // isNoData is plain, so its bit 0x4 only comes from this setter; it affects only the
        // header text block (mask 0xd).
        this.mIsNoData = IsNoData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isNoData);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsEmailShown((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeOrientation((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsEmailShown(androidx.databinding.ObservableBoolean IsEmailShown, int fieldId) {
        // Only BR._all, the id observables use for value changes, marks the variable dirty; other
        // ids return false so that no rebind is requested.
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
            // Because the flags are cleared under the same lock the setters use, a change arriving
            // mid-bind sets new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean isEmailShownJavaLangObjectNull = null;
        androidx.databinding.ObservableBoolean isEmailShown = mIsEmailShown;
        int isEmailShownViewVISIBLEViewGONE = 0;
        int orientationViewGetContextGetResourcesGetConfiguration = 0;
        java.lang.String javaLangStringNpres_login_history_verification_typeTvTypeAndroidViewViewGetContextTextNpres_login_history_verification_typeAndroidTextResourcesGetSystem = null;
        androidx.databinding.ObservableInt orientation = mOrientation;
        float getDimensionR_dimenNp_login_history_list_headerline_top_marginR_dimenNp_login_history_list_headerline_top_margin_landscape = 0f;
        java.lang.String javaLangStringNpres_login_history_email_infoTvEmailAndroidViewViewGetContextTextNpres_login_history_email_infoAndroidTextResourcesGetSystem = null;
        java.lang.String javaLangStringNpres_login_history_last_access_dateTvDateAndroidViewViewGetContextTextNpres_login_history_last_access_dateAndroidTextResourcesGetSystem = null;
        float getDimensionR_dimenNp_login_history_list_header_top_paddingR_dimenNp_login_history_list_header_top_padding_landscape = 0f;
        boolean isNoData = mIsNoData;
        boolean orientationViewGetContextGetResourcesGetConfigurationScreenLayoutSCREENLAYOUT_ORIENTATION_PORTRAIT = false;
        boolean isNoData1 = false;

        // Runs for isEmailShown changes or a full rebind. isNoData1 here holds isEmailShown.get()
        // and is false when isEmailShown is null, so tvEmail is VISIBLE only when the observable
        // reports true.
        if ((dirtyFlags & 0x9L) != 0) {

                    if (isEmailShown != null) {
                        // read isEmailShown.get()
                        isEmailShownJavaLangObjectNull = isEmailShown;

                        // read isEmailShown.get()
                        isNoData1 = isEmailShownJavaLangObjectNull.get();
                    }
            if((dirtyFlags & 0x9L) != 0) {
                if(isNoData1) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read isEmailShown.get() ? View.VISIBLE : View.GONE
                isEmailShownViewVISIBLEViewGONE = isNoData1 ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x8L) != 0) {



                // The captions are read through NUILocaleManager.localizedContext and only on a
                // full rebind, so later variable changes never reload them.
                javaLangStringNpres_login_history_verification_typeTvTypeAndroidViewViewGetContextTextNpres_login_history_verification_typeAndroidTextResourcesGetSystem = NUILocaleManager.localizedContext(getRoot().getContext()).getString(R.string.npres_login_history_verification_type);
                javaLangStringNpres_login_history_email_infoTvEmailAndroidViewViewGetContextTextNpres_login_history_email_infoAndroidTextResourcesGetSystem = NUILocaleManager.localizedContext(getRoot().getContext()).getString(R.string.npres_login_history_email_info);
                javaLangStringNpres_login_history_last_access_dateTvDateAndroidViewViewGetContextTextNpres_login_history_last_access_dateAndroidTextResourcesGetSystem = NUILocaleManager.localizedContext(getRoot().getContext()).getString(R.string.npres_login_history_last_access_date);
        }
        if ((dirtyFlags & 0xaL) != 0) {

                    // A null orientation leaves 0, which differs from ORIENTATION_PORTRAIT (1), so
                    // null and every non-portrait value select the landscape dimensions.
                    if (orientation != null) {
                        // read orientation.get()
                        orientationViewGetContextGetResourcesGetConfiguration = orientation.get();
                    }


                // read orientation.get() == android.content.res.Configuration.ORIENTATION_PORTRAIT
                orientationViewGetContextGetResourcesGetConfigurationScreenLayoutSCREENLAYOUT_ORIENTATION_PORTRAIT = (orientationViewGetContextGetResourcesGetConfiguration) == (android.content.res.Configuration.ORIENTATION_PORTRAIT);
            if((dirtyFlags & 0xaL) != 0) {
                if(orientationViewGetContextGetResourcesGetConfigurationScreenLayoutSCREENLAYOUT_ORIENTATION_PORTRAIT) {
                        dirtyFlags |= 0xa0L;
                }
                else {
                        dirtyFlags |= 0x50L;
                }
            }


                // read orientation.get() == android.content.res.Configuration.ORIENTATION_PORTRAIT ? @dimen/np_login_history_list_header_top_padding_portrait : @dimen/np_login_history_list_header_top_padding_landscape
                getDimensionR_dimenNp_login_history_list_header_top_paddingR_dimenNp_login_history_list_header_top_padding_landscape = orientationViewGetContextGetResourcesGetConfigurationScreenLayoutSCREENLAYOUT_ORIENTATION_PORTRAIT ? llHeader.getResources().getDimension(R.dimen.np_login_history_list_header_top_padding_portrait) : llHeader.getResources().getDimension(R.dimen.np_login_history_list_header_top_padding_landscape);


                // read orientation.get() == android.content.res.Configuration.ORIENTATION_PORTRAIT ? @dimen/np_login_history_list_headerline_top_margin_portrait : @dimen/np_login_history_list_headerline_top_margin_landscape
                getDimensionR_dimenNp_login_history_list_headerline_top_marginR_dimenNp_login_history_list_headerline_top_margin_landscape = orientationViewGetContextGetResourcesGetConfigurationScreenLayoutSCREENLAYOUT_ORIENTATION_PORTRAIT ? headerLine.getResources().getDimension(R.dimen.np_login_history_list_headerline_top_margin_portrait) : headerLine.getResources().getDimension(R.dimen.np_login_history_list_headerline_top_margin_landscape);
        }

        // Needed because a change to isNoData alone sets only 0x4 and skips the 0x9 block;
        // re-reading isEmailShown here keeps isNoData1 current for the header text. For example,
        // setIsNoData(true) with isEmailShown true still passes true as the second argument.
        if ((dirtyFlags & 0xdL) != 0) {

                if (isEmailShown != null) {
                    // read isEmailShown.get()
                    isEmailShownJavaLangObjectNull = isEmailShown;

                    // read isEmailShown.get()
                    isNoData1 = isEmailShownJavaLangObjectNull.get();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The margin goes to NUIBindingAdapter as the raw float; only the padding below is
            // rounded to pixels.
            NUIBindingAdapter.setFlexibleLinearTopMargin(this.headerLine, getDimensionR_dimenNp_login_history_list_headerline_top_marginR_dimenNp_login_history_list_headerline_top_margin_landscape);

            // round to whole pixels; a non-zero size never rounds to zero
            int headerTopPaddingPixels = (int) (0.5f + getDimensionR_dimenNp_login_history_list_header_top_paddingR_dimenNp_login_history_list_header_top_padding_landscape);
            // For example, 8.5f gives 9 and 8.4f gives 8. A value of 0.2f truncates to 0 and
            // becomes 1, -0.2f becomes -1, and exactly 0f stays 0.
            if (headerTopPaddingPixels == 0) {
                headerTopPaddingPixels = getDimensionR_dimenNp_login_history_list_header_top_paddingR_dimenNp_login_history_list_header_top_padding_landscape == 0f ? 0 : (getDimensionR_dimenNp_login_history_list_header_top_paddingR_dimenNp_login_history_list_header_top_padding_landscape > 0f ? 1 : -1);
            }
            // Only the top padding changes; the other three sides are read back and kept.
            this.llHeader.setPadding(this.llHeader.getPaddingLeft(), headerTopPaddingPixels, this.llHeader.getPaddingRight(), this.llHeader.getPaddingBottom());
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Applied on full rebinds only, using the captions resolved in the 0x8 block above.
            TextViewBindingAdapter.setText(this.tvDate, javaLangStringNpres_login_history_last_access_dateTvDateAndroidViewViewGetContextTextNpres_login_history_last_access_dateAndroidTextResourcesGetSystem);
            TextViewBindingAdapter.setText(this.tvEmail, javaLangStringNpres_login_history_email_infoTvEmailAndroidViewViewGetContextTextNpres_login_history_email_infoAndroidTextResourcesGetSystem);
            TextViewBindingAdapter.setText(this.tvType, javaLangStringNpres_login_history_verification_typeTvTypeAndroidViewViewGetContextTextNpres_login_history_verification_typeAndroidTextResourcesGetSystem);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Only isEmailShown or a full rebind changes this visibility; isNoData does not affect
            // tvEmail.
            this.tvEmail.setVisibility(isEmailShownViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs for isEmailShown, isNoData or a full rebind; the last argument is true here and
            // false in the footer row.
            NXPLoginHistoryUIBindingAdapter.setLoginHistoryListViewDescriptionText(this.tvHeader, isNoData1, isNoData, true);
        }
    }
}
