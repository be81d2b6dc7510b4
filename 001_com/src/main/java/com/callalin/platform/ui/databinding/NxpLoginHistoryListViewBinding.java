/*
 * Abstract binding for the login-history list layout nxp_login_history_list_view. It exposes the
 * RecyclerView rvLoginHistory, holds an observable orientation that a subclass setter fills, and
 * provides static inflate and bind entry points. The non-deprecated overloads fetch the default
 * binding component and forward to the deprecated ones, which pass the layout id to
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

public abstract class NxpLoginHistoryListViewBinding extends ViewDataBinding {

    public final androidx.recyclerview.widget.RecyclerView rvLoginHistory;
    /**
     * Stays null until setOrientation is called; getOrientation returns it unchanged.
     */
    protected androidx.databinding.ObservableInt mOrientation;

    public NxpLoginHistoryListViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvLoginHistory
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvLoginHistory = rvLoginHistory;
    }
    /**
     * Abstract so that the implementation can register the observable and flag a rebind when
     * storing it.
     */
    public abstract void setOrientation(androidx.databinding.ObservableInt Orientation);
    public androidx.databinding.ObservableInt getOrientation() {
        return mOrientation;
    }
    public static NxpLoginHistoryListViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // loads DataBindingUtil before inflating
        Object mapper = DataBindingUtil.getDefaultComponent();
        // With attachToRoot false the view is left unattached, while root still provides its
        // layout parameters.
        return inflate(inflater, root, attachToRoot, mapper);
    }
    @Deprecated
    public static NxpLoginHistoryListViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.nxp_login_history_list_view, root, attachToRoot, component);
    }
    public static NxpLoginHistoryListViewBinding inflate(LayoutInflater inflater) {
        // loads DataBindingUtil before inflating
        Object mapper = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, mapper);
    }
    @Deprecated
    public static NxpLoginHistoryListViewBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent, so the list view gets no parent layout parameters and is
        // returned unattached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.nxp_login_history_list_view, null, false, component);
    }
    public static NxpLoginHistoryListViewBinding bind(View view) {
        // loads DataBindingUtil before binding
        Object mapper = DataBindingUtil.getDefaultComponent();
        return bind(view, mapper);
    }
    @Deprecated
    public static NxpLoginHistoryListViewBinding bind(View view, Object component) {
        // The binding found for view under nxp_login_history_list_view is cast to this type.
        return (NxpLoginHistoryListViewBinding)bind(component, view, R.layout.nxp_login_history_list_view);
    }
}
