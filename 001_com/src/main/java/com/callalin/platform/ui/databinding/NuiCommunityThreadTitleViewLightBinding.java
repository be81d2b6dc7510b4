/*
 * Declares the views of a thread title bar, with back and board buttons, previous and next page
 * buttons and page texts, plus two variables: an observable current page and a plain last page
 * number. A subclass renders the variables, and the static inflate and bind methods go through
 * ViewDataBinding with this layout's id.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

public abstract class NuiCommunityThreadTitleViewLightBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBackBoard;

  @NonNull
  public final Button btnGoBoard;

  @NonNull
  public final TextView lastPageText;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final LinearLayout pageControllerLayout;

  @NonNull
  public final FrameLayout pageLayout;

  @NonNull
  public final TextView pageText;

  @NonNull
  public final ImageButton previousButton;

  @NonNull
  public final TextView titleText;

  /**
   * Because this is an ObservableInt, a later change to its value can trigger a rebind without
   * calling the setter again, whereas mLastPage changes only through setLastPage.
   */
  @Bindable
  protected ObservableInt mCurrentPage;

  @Bindable
  protected int mLastPage;

  public NuiCommunityThreadTitleViewLightBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnBackBoard, Button btnGoBoard, TextView lastPageText,
      ImageButton nextButton, LinearLayout pageControllerLayout, FrameLayout pageLayout,
      TextView pageText, ImageButton previousButton, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBackBoard = btnBackBoard;
    this.btnGoBoard = btnGoBoard;
    this.lastPageText = lastPageText;
    this.nextButton = nextButton;
    this.pageControllerLayout = pageControllerLayout;
    this.pageLayout = pageLayout;
    this.pageText = pageText;
    this.previousButton = previousButton;
    this.titleText = titleText;
  }

  /**
   * null is allowed; the implementation then shows page 0.
   */
  public abstract void setCurrentPage(@Nullable ObservableInt currentPage);

  @Nullable
  public ObservableInt getCurrentPage() {
    return mCurrentPage;
  }

  /**
   * A value of 0 makes the implementation hide the page frame as INVISIBLE.
   */
  public abstract void setLastPage(int lastPage);

  /**
   * Returns the last value set, or 0 before any call.
   */
  public int getLastPage() {
    return mLastPage;
  }

  @NonNull
  public static NuiCommunityThreadTitleViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static NuiCommunityThreadTitleViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.inflateInternal(inflater, R.layout.nui_community_thread_title_view_light, null, false, component);
  }

  @NonNull
  public static NuiCommunityThreadTitleViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static NuiCommunityThreadTitleViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the caller's root and attach choice through, with the given component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.nui_community_thread_title_view_light, root, attachToRoot, component);
  }

  public static NuiCommunityThreadTitleViewLightBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static NuiCommunityThreadTitleViewLightBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view of this layout and casts the result to this type.
    return (NuiCommunityThreadTitleViewLightBinding)bind(component, view, R.layout.nui_community_thread_title_view_light);
  }
}
