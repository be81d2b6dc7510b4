/*
 * Declares the typed views of a thread list layout with an empty-state icon and text, plus the
 * isThreadEmpty variable; a subclass implements setIsThreadEmpty and the rebinding. The static
 * inflate and bind methods go through ViewDataBinding with this layout's id and cast the result to
 * this type.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;

public abstract class NuiCommunityThreadListViewType4LightBinding extends ViewDataBinding {
  @NonNull
  public final ImageView emptyThreadIcon;

  @NonNull
  public final TextView emptyThreadText;

  @NonNull
  public final RecyclerView threadListRecyclerview;

  /**
   * Holds false until setIsThreadEmpty is called; the getter returns the last value set.
   */
  @Bindable
  protected boolean mIsThreadEmpty;

  public NuiCommunityThreadListViewType4LightBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView emptyThreadIcon, TextView emptyThreadText,
      RecyclerView threadListRecyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyThreadIcon = emptyThreadIcon;
    this.emptyThreadText = emptyThreadText;
    this.threadListRecyclerview = threadListRecyclerview;
  }

  /**
   * The implementation stores the value, marks it dirty and schedules a rebind rather than
   * touching the views directly.
   */
  public abstract void setIsThreadEmpty(boolean isThreadEmpty);

  public boolean getIsThreadEmpty() {
    return mIsThreadEmpty;
  }

  @NonNull
  public static NuiCommunityThreadListViewType4LightBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null component, which leaves ViewDataBinding to use its default binding
    // component.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static NuiCommunityThreadListViewType4LightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.inflateInternal(inflater, R.layout.nui_community_thread_list_view_type4_light, null, false, component);
  }

  @NonNull
  public static NuiCommunityThreadListViewType4LightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static NuiCommunityThreadListViewType4LightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.nui_community_thread_list_view_type4_light, root, attachToRoot, component);
  }

  public static NuiCommunityThreadListViewType4LightBinding bind(@NonNull View view) {
    // Binds an already inflated view of this layout, using a null component.
    return bind(view, null);
  }

  @Deprecated
  public static NuiCommunityThreadListViewType4LightBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (NuiCommunityThreadListViewType4LightBinding)bind(component, view, R.layout.nui_community_thread_list_view_type4_light);
  }
}
