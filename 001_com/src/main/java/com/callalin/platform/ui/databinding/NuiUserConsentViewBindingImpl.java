/*
 * Binds a consent popup's result set and a click listener to a layout with a title, a contents
 * text and two buttons. Each setter stores its value, sets one bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits, then rewrites only the views whose
 * inputs changed. The two buttons get fixed callback objects on the first full bind. Each callback
 * calls _internalCallbackOnClick with its source id, which forwards the click to whatever listener
 * is current at that moment. mDirtyFlags is the shared state, and every read or write of it
 * synchronizes on this.
 */
package com.callalin.platform.ui.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPGetConsentPopupResponse;
import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;

public class NuiUserConsentViewBindingImpl extends NuiUserConsentViewBinding implements com.callalin.platform.ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views carry no binding expressions, so their ids are mapped straight to bindings
        // slots: contentView to slot 5 and scrollViewContents to slot 6, matching the casts in the
        // private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentView, 5);
        sViewsWithIds.put(R.id.scrollViewContents, 6);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    // 0x1: consentPopupResultSet, 0x2: onClickListener, 0x4: full rebind
    private  long mDirtyFlags = -1L;

    public NuiUserConsentViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 sizes the bindings array for slots 0 through 6, the same slots the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NuiUserConsentViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable fields are tracked, which is why onFieldChange can
        // always return false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ScrollView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // mapBindings has already found these views, so their tags are reset to null.
        this.btnNegative.setTag(null);
        this.btnPositive.setTag(null);
        this.mainView.setTag(null);
        this.tvContents.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new com.callalin.platform.ui.generated.callback.OnClickListener(this, 1);
        mCallback20 = new com.callalin.platform.ui.generated.callback.OnClickListener(this, 2);
        // Sets the full-rebind bit so the first executeBindings installs both the listeners and
        // the texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing. 0x4 alone is enough, because executeBindings
                // tests 0x4 for the listeners and 0x5 for the texts, so it runs both branches.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means a change has been recorded since the last executeBindings took the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.consentPopupResultSet == variableId) {
            setConsentPopupResultSet((NXPGetConsentPopupResponse.ResultSet) variable);
        }
        else if (BR.onClickListener == variableId) {
            setOnClickListener((NUIClickListener) variable);
        }
        else {
            // Unknown ids return false so the caller can tell that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConsentPopupResultSet(@Nullable NXPGetConsentPopupResponse.ResultSet ConsentPopupResultSet) {
        this.mConsentPopupResultSet = ConsentPopupResultSet;
        synchronized(this) {
            // The bit is set under the lock so it cannot be lost between the snapshot and the
            // clear in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.consentPopupResultSet);
        super.requestRebind();
    }
    @Override
    public void setOnClickListener(@Nullable NUIClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            // No branch in executeBindings tests 0x2, because the click callbacks read
            // mOnClickListener when a click happens and no view needs updating.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onClickListener);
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
            // The snapshot and the clear happen under one lock, so a setter that runs during
            // binding sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NXPGetConsentPopupResponse.ResultSet consentPopupResultSet = mConsentPopupResultSet;
        java.lang.String consentPopupResultSetContentsInfoCancelButtonName = null;
        java.lang.String consentPopupResultSetContentsInfoContents = null;
        java.lang.String consentPopupResultSetContentsInfoTitle = null;
        com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPConsentPopupContentsInfo consentPopupResultSetContentsInfo = null;

        // 0x5 is the result-set bit plus the full-rebind bit. Example: after only
        // setConsentPopupResultSet, the flags are 0x1; 0x1 & 0x5 is nonzero, so the texts are
        // read, and 0x1 & 0x4 is zero, so the listeners are skipped.
        if ((dirtyFlags & 0x5L) != 0) {

                if (consentPopupResultSet != null) {
                    // read consentPopupResultSet.contentsInfo
                    consentPopupResultSetContentsInfo = consentPopupResultSet.getContents_info();
                }

                // If the result set or its contents info is null, all three strings stay null, and
                // the texts are then set to null.
                if (consentPopupResultSetContentsInfo != null) {
                    // read consentPopupResultSet.contentsInfo.cancelButtonName
                    consentPopupResultSetContentsInfoCancelButtonName = consentPopupResultSetContentsInfo.getCancel_button_name();
                    // read consentPopupResultSet.contentsInfo.contents
                    consentPopupResultSetContentsInfoContents = consentPopupResultSetContentsInfo.getContents();
                    // read consentPopupResultSet.contentsInfo.title
                    consentPopupResultSetContentsInfoTitle = consentPopupResultSetContentsInfo.getTitle();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnNegative.setOnClickListener(mCallback19);
            this.btnPositive.setOnClickListener(mCallback20);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The cancel button name labels the negative button; this binding sets no text on the
            // positive button.
            TextViewBindingAdapter.setText(this.btnNegative, consentPopupResultSetContentsInfoCancelButtonName);
            TextViewBindingAdapter.setText(this.tvContents, consentPopupResultSetContentsInfoContents);
            TextViewBindingAdapter.setText(this.tvTitle, consentPopupResultSetContentsInfoTitle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The source ids match the ones given in the constructor: 1 is the negative button and 2
        // is the positive button.
        switch(sourceId) {
            case 1: {
                // onClickListener
                NUIClickListener onClickListener = mOnClickListener;
                // onClickListener != null
                boolean onClickListenerJavaLangObjectNull = false;

                // The listener is read at click time; while it is null, a click does nothing.
                onClickListenerJavaLangObjectNull = (onClickListener) != (null);
                if (onClickListenerJavaLangObjectNull) {

                    onClickListener.onClick(btnNegative);
                }
                break;
            }
            case 2: {
                // onClickListener
                NUIClickListener onClickListener = mOnClickListener;
                // onClickListener != null
                boolean onClickListenerJavaLangObjectNull = false;

                onClickListenerJavaLangObjectNull = (onClickListener) != (null);
                if (onClickListenerJavaLangObjectNull) {

                    // The clicked button is passed on so one listener can tell the two buttons
                    // apart.
                    onClickListener.onClick(btnPositive);
                }
                break;
            }
        }
    }
}
