/*
 * Declares the data-binding class for a type-4 thread item layout. It holds its views in final
 * fields and exposes two bindable variables, a thread and an author string. The setters are
 * abstract, so the concrete class the library creates for this layout performs the binding. Every
 * inflate and bind overload calls the library with this layout's resource id, and the two-argument
 * forms use the default component.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.community.models.NUICommunityThread;

public abstract class NuiCommunityThreadItemType4LightBinding extends ViewDataBinding {
  @NonNull
  public final TextView boardTitle;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final ImageView mediaIcon;

  @NonNull
  public final ImageView pictureIcon;

  @NonNull
  public final TextView separator;

  @NonNull
  public final ImageView surveyIcon;

  @NonNull
  public final ConstraintLayout threadAuthorLayout;

  @NonNull
  public final View threadBorder;

  @NonNull
  public final TextView threadTitle;

  /**
   * A bindable variable that getThread returns. It stays null until a thread is set.
   */
  @Bindable
  protected NUICommunityThread mThread;

  /**
   * The author text is held apart from mThread, so it can be set on its own.
   */
  @Bindable
  protected String mThreadAuthor;

  /**
   * The views come from the library's lookup of this layout. The component, root and field count
   * are passed straight to ViewDataBinding.
   */
  public NuiCommunityThreadItemType4LightBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView boardTitle, TextView date, LinearLayout iconLayout,
      ImageView mediaIcon, ImageView pictureIcon, TextView separator, ImageView surveyIcon,
      ConstraintLayout threadAuthorLayout, View threadBorder, TextView threadTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boardTitle = boardTitle;
    this.date = date;
    this.iconLayout = iconLayout;
    this.mediaIcon = mediaIcon;
    this.pictureIcon = pictureIcon;
    this.separator = separator;
    this.surveyIcon = surveyIcon;
    this.threadAuthorLayout = threadAuthorLayout;
    this.threadBorder = threadBorder;
    this.threadTitle = threadTitle;
  }

  /**
   * Abstract, so the work of storing the thread and refreshing the views is done by the concrete
   * binding class.
   */
  public abstract void setThread(@Nullable NUICommunityThread thread);

  @Nullable
  public NUICommunityThread getThread() {
    return mThread;
  }

  /**
   * Accepts null in the same way as setThread.
   */
  public abstract void setThreadAuthor(@Nullable String threadAuthor);

  @Nullable
  public String getThreadAuthor() {
    return mThreadAuthor;
  }

  @NonNull
  public static NuiCommunityThreadItemType4LightBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Supplies the library's default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiCommunityThreadItemType4LightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiCommunityThreadItemType4LightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; the library inflates the layout
    // and returns its binding.
    return ViewDataBinding.<NuiCommunityThreadItemType4LightBinding>inflateInternal(inflater, com.callalin.platform.ui.R.layout.nui_community_thread_item_type4_light, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiCommunityThreadItemType4LightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<NuiCommunityThreadItemType4LightBinding>inflateInternal(inflater, com.callalin.platform.ui.R.layout.nui_community_thread_item_type4_light, null, false, component);
  }

  public static NuiCommunityThreadItemType4LightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiCommunityThreadItemType4LightBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout, because the library chooses the
    // binding class from the layout id.
    return (NuiCommunityThreadItemType4LightBinding)bind(component, view, com.callalin.platform.ui.R.layout.nui_community_thread_item_type4_light);
  }
}
