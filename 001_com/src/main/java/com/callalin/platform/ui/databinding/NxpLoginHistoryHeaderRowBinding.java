/*
 * Abstract binding for the login-history header row. It exposes the row's views as final fields,
 * holds the three bound variables that a subclass sets, and offers static inflate and bind entry
 * points for layout nxp_login_history_header_row. The non-deprecated overloads look up the default
 * binding component and delegate to the deprecated ones, which pass the layout id to
 * ViewDataBinding.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

public abstract class NxpLoginHistoryHeaderRowBinding extends ViewDataBinding {

    public final android.view.View headerLine;
    public final android.widget.LinearLayout llDataInfo;
    public final android.widget.LinearLayout llHeader;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvEmail;
    public final android.widget.TextView tvHeader;
    public final android.widget.TextView tvType;
    /**
     * These stay protected so that only the subclass setters change them, and those setters also
     * record dirty bits; the getters return the current value, which may be null.
     */
    protected androidx.databinding.ObservableBoolean mIsEmailShown;
    protected androidx.databinding.ObservableInt mOrientation;
    protected boolean mIsNoData;

    public NxpLoginHistoryHeaderRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View headerLine
        , android.widget.LinearLayout llDataInfo
        , android.widget.LinearLayout llHeader
        , android.widget.TextView tvDate
        , android.widget.TextView tvEmail
        , android.widget.TextView tvHeader
        , android.widget.TextView tvType
    ) {
        // _localFieldCount is the number of observable slots the subclass registers through
        // updateRegistration.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLine = headerLine;
        this.llDataInfo = llDataInfo;
        this.llHeader = llHeader;
        this.tvDate = tvDate;
        this.tvEmail = tvEmail;
        this.tvHeader = tvHeader;
        this.tvType = tvType;
    }
    /**
     * Declared abstract so that the implementation can register the observable and mark it for
     * rebinding as well as storing it.
     */
    public abstract void setIsEmailShown(androidx.databinding.ObservableBoolean IsEmailShown);
    public androidx.databinding.ObservableBoolean getIsEmailShown() {
        return mIsEmailShown;
    }
    public abstract void setOrientation(androidx.databinding.ObservableInt Orientation);
    public androidx.databinding.ObservableInt getOrientation() {
        return mOrientation;
    }
    public abstract void setIsNoData(boolean IsNoData);
    public boolean getIsNoData() {
        return mIsNoData;
    }
    public static NxpLoginHistoryHeaderRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // loads DataBindingUtil before inflating
        Object mapper = DataBindingUtil.getDefaultComponent();
        // With attachToRoot false the row is not added to root, although root still supplies
        // layout parameters during inflation.
        return inflate(inflater, root, attachToRoot, mapper);
    }
    /**
     * The component is typed Object here. The non-deprecated overloads pass the default
     * component.
     */
    @Deprecated
    public static NxpLoginHistoryHeaderRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.nxp_login_history_header_row, root, attachToRoot, component);
    }
    public static NxpLoginHistoryHeaderRowBinding inflate(LayoutInflater inflater) {
        // loads DataBindingUtil before inflating
        Object mapper = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, mapper);
    }
    @Deprecated
    public static NxpLoginHistoryHeaderRowBinding inflate(LayoutInflater inflater, Object component) {
        // Passes a null parent and false, so the row is inflated without parent layout parameters
        // and returned unattached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.nxp_login_history_header_row, null, false, component);
    }
    public static NxpLoginHistoryHeaderRowBinding bind(View view) {
        // loads DataBindingUtil before binding
        Object mapper = DataBindingUtil.getDefaultComponent();
        return bind(view, mapper);
    }
    @Deprecated
    public static NxpLoginHistoryHeaderRowBinding bind(View view, Object component) {
        // The binding found for view under nxp_login_history_header_row is cast to this type.
        return (NxpLoginHistoryHeaderRowBinding)bind(component, view, R.layout.nxp_login_history_header_row);
    }
}
