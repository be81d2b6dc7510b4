/*
 * Declares the binding for the login history dialog layout. It holds final references to its three
 * buttons, two frames, button row, dialog container and title, plus the protected fields behind
 * four bindable variables. A subclass fills those fields through the abstract setters and reads
 * them when it binds. The static inflate and bind methods create the concrete binding for
 * R.layout.nxp_login_history_view, using DataBindingUtil's default component unless one is passed.
 * A caller inflates or binds first, then sets the variables; the getters only return what was last
 * set.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

public abstract class NxpLoginHistoryViewBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button btBack;
    @NonNull
    public final android.widget.Button btCancel;
    @NonNull
    public final android.widget.Button btConfirm;
    @NonNull
    public final android.widget.FrameLayout flHistory;
    @NonNull
    public final android.widget.FrameLayout flProgress;
    @NonNull
    public final android.widget.LinearLayout llButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llDialog;
    @NonNull
    public final android.widget.TextView tvTitle;
    /**
     * Bindable fields stay null until their setters run, and the getters return them as they are,
     * so callers must allow for null.
     */
    @Bindable
    protected androidx.databinding.ObservableBoolean mIsEmailInfoShown;
    @Bindable
    protected com.callalin.platform.ui.auth.history.NXPLoginHistoryAlertType mLoginHistoryAlertType;
    @Bindable
    protected com.callalin.platform.ui.base.NUIClickListener mOnClickListener;
    @Bindable
    protected androidx.databinding.ObservableInt mOrientation;

    /**
     * _localFieldCount tells the base class how many observables the subclass may register for
     * change tracking.
     */
    public NxpLoginHistoryViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btBack
        , android.widget.Button btCancel
        , android.widget.Button btConfirm
        , android.widget.FrameLayout flHistory
        , android.widget.FrameLayout flProgress
        , android.widget.LinearLayout llButton
        , androidx.constraintlayout.widget.ConstraintLayout llDialog
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btBack = btBack;
        this.btCancel = btCancel;
        this.btConfirm = btConfirm;
        this.flHistory = flHistory;
        this.flProgress = flProgress;
        this.llButton = llButton;
        this.llDialog = llDialog;
        this.tvTitle = tvTitle;
    }
    /**
     * Each setter is implemented by the subclass, which stores the value, marks it dirty and
     * schedules a rebind.
     */
    public abstract void setIsEmailInfoShown(@Nullable androidx.databinding.ObservableBoolean IsEmailInfoShown);
    @Nullable
    public androidx.databinding.ObservableBoolean getIsEmailInfoShown() {
        return mIsEmailInfoShown;
    }
    public abstract void setLoginHistoryAlertType(@Nullable com.callalin.platform.ui.auth.history.NXPLoginHistoryAlertType LoginHistoryAlertType);
    @Nullable
    public com.callalin.platform.ui.auth.history.NXPLoginHistoryAlertType getLoginHistoryAlertType() {
        return mLoginHistoryAlertType;
    }
    public abstract void setOnClickListener(@Nullable com.callalin.platform.ui.base.NUIClickListener OnClickListener);
    @Nullable
    public com.callalin.platform.ui.base.NUIClickListener getOnClickListener() {
        return mOnClickListener;
    }
    public abstract void setOrientation(@Nullable androidx.databinding.ObservableInt Orientation);
    @Nullable
    public androidx.databinding.ObservableInt getOrientation() {
        return mOrientation;
    }
    @NonNull
    public static NxpLoginHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root is not attached to any view group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NxpLoginHistoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The root is added to root only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NxpLoginHistoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Both deprecated overloads end here; inflateInternal inflates the layout and returns the
        // binding created for it.
        return androidx.databinding.ViewDataBinding.<NxpLoginHistoryViewBinding>inflateInternal(inflater, R.layout.nxp_login_history_view, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static NxpLoginHistoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<NxpLoginHistoryViewBinding>inflateInternal(inflater, R.layout.nxp_login_history_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NxpLoginHistoryViewBinding bind(@NonNull View view) {
        // The view must be the root of a view inflated from nxp_login_history_view, since the
        // binding is looked up by that layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static NxpLoginHistoryViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (NxpLoginHistoryViewBinding)bind(bindingComponent, view, R.layout.nxp_login_history_view);
    }
}
