/*
 * Declares the data-binding holder for the nxp_user_info_view layout: public final fields expose
 * the layout's views, protected m-fields cache the last variable values, and each variable has an
 * abstract setter paired with a getter that returns the cached value. A concrete subclass supplies
 * the setters, which update the cache and schedule the views to be refreshed. The static inflate
 * and bind overloads all route into the ViewDataBinding helpers with this layout id and return the
 * result cast to this type.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

public abstract class NxpUserInfoViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton backBtn;

  @NonNull
  public final android.widget.ImageView btHint;

  @NonNull
  public final android.widget.ImageButton btnDeleteLoginHistory;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clProgress;

  @NonNull
  public final android.widget.ImageButton closeBtn;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout loginHistoryLayout;

  @NonNull
  public final android.widget.TextView loginText;

  @NonNull
  public final android.widget.ImageView loginTypeIcon;

  @NonNull
  public final android.widget.Switch switchLoginHistoryExposure;

  @NonNull
  public final android.widget.TextView tvDeleteLoginHistory;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvUserNPACode;

  /**
   * The m-fields are written by the subclass setters; the getters read them back, so a getter
   * reflects the last set call, not what the views currently show.
   */
  protected java.lang.String mDisplayName;

  /**
   * The implementation passes the visibility ints straight to View.setVisibility, so they take
   * View.VISIBLE, INVISIBLE or GONE.
   */
  protected int mProgressVisibility;

  protected int mLoginHistoryVisibility;

  protected com.callalin.platform.ui.base.NUIClickListener mOnClickListener;

  protected int mLoginType;

  /**
   * Observable holders: unlike the plain fields, changes made inside these objects after they are
   * set still reach the views, because the implementation registers for their notifications.
   */
  protected androidx.databinding.ObservableBoolean mLoginHistoryExposureState;

  protected java.lang.String mTitle;

  protected android.text.Spanned mNpaCode;

  protected androidx.databinding.ObservableInt mOrientation;

  /**
   * _localFieldCount is the number of observable variables the binding watches; the implementation
   * passes 2, one slot each for the exposure state and the orientation.
   */
  public NxpUserInfoViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton backBtn, android.widget.ImageView btHint,
      android.widget.ImageButton btnDeleteLoginHistory,
      androidx.constraintlayout.widget.ConstraintLayout clProgress,
      android.widget.ImageButton closeBtn, View divider1,
      View divider2,
      View divider3,
      View divider4,
      View divider5,
      androidx.constraintlayout.widget.ConstraintLayout loginHistoryLayout,
      android.widget.TextView loginText, android.widget.ImageView loginTypeIcon,
      android.widget.Switch switchLoginHistoryExposure,
      android.widget.TextView tvDeleteLoginHistory, android.widget.TextView tvTitle,
      android.widget.TextView tvUserNPACode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.btHint = btHint;
    this.btnDeleteLoginHistory = btnDeleteLoginHistory;
    this.clProgress = clProgress;
    this.closeBtn = closeBtn;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.loginHistoryLayout = loginHistoryLayout;
    this.loginText = loginText;
    this.loginTypeIcon = loginTypeIcon;
    this.switchLoginHistoryExposure = switchLoginHistoryExposure;
    this.tvDeleteLoginHistory = tvDeleteLoginHistory;
    this.tvTitle = tvTitle;
    this.tvUserNPACode = tvUserNPACode;
  }

  /**
   * Setters are abstract so the implementation can pair storing the value with marking it dirty
   * and requesting a rebind; the views change later in executeBindings, not within the call.
   */
  public abstract void setDisplayName(@Nullable java.lang.String displayName);

  @Nullable
  public java.lang.String getDisplayName() {
    return mDisplayName;
  }

  public abstract void setProgressVisibility(int progressVisibility);

  public int getProgressVisibility() {
    return mProgressVisibility;
  }

  public abstract void setLoginHistoryVisibility(int loginHistoryVisibility);

  public int getLoginHistoryVisibility() {
    return mLoginHistoryVisibility;
  }

  public abstract void setOnClickListener(@Nullable com.callalin.platform.ui.base.NUIClickListener onClickListener);

  @Nullable
  public com.callalin.platform.ui.base.NUIClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setLoginType(int loginType);

  public int getLoginType() {
    return mLoginType;
  }

  public abstract void setLoginHistoryExposureState(@Nullable androidx.databinding.ObservableBoolean loginHistoryExposureState);

  @Nullable
  public androidx.databinding.ObservableBoolean getLoginHistoryExposureState() {
    return mLoginHistoryExposureState;
  }

  public abstract void setTitle(@Nullable java.lang.String title);

  @Nullable
  public java.lang.String getTitle() {
    return mTitle;
  }

  public abstract void setNpaCode(@Nullable android.text.Spanned npaCode);

  @Nullable
  public android.text.Spanned getNpaCode() {
    return mNpaCode;
  }

  public abstract void setOrientation(@Nullable androidx.databinding.ObservableInt orientation);

  @Nullable
  public androidx.databinding.ObservableInt getOrientation() {
    return mOrientation;
  }

  /**
   * Shortest overload: no parent, no attach and no binding component, reached through the
   * deprecated component overload.
   */
  @NonNull
  public static NxpUserInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @NonNull
  public static NxpUserInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static NxpUserInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and builds the binding for it; its generic return
    // type lets the result come back as this class without a cast.
    return ViewDataBinding.inflateInternal(inflater, R.layout.nxp_user_info_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NxpUserInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.nxp_user_info_view, null, false, component);
  }

  /**
   * Binds a view tree already inflated from nxp_user_info_view, using a null component.
   */
  public static NxpUserInfoViewBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static NxpUserInfoViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the lookup must yield a binding made for
    // nxp_user_info_view.
    return (NxpUserInfoViewBinding)bind(component, view, R.layout.nxp_user_info_view);
  }
}
