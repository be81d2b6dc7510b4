/*
 * Abstract binding for the nui_common_input_text_view layout, exposing a clear ImageButton and an
 * input EditText, plus one bindable variable: a NUITextViewChangeListener. A concrete subclass
 * implements setTextChangeListener and stores the value in mTextChangeListener, which
 * getTextChangeListener returns. The static inflate and bind overloads resolve this layout through
 * ViewDataBinding, using DataBindingUtil's default component when none is given. The sign-up
 * binding includes this layout twice and passes a listener to each copy.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class NuiCommonInputTextViewBinding extends ViewDataBinding {

  @NonNull
  public final ImageButton clearBtn;
  @NonNull
  public final EditText inputEditText;
  /**
   * Holds the listener last given to the setter, or null before any call. Subclasses read it
   * during their binding pass.
   */
  protected com.callalin.platform.ui.listener.NUITextViewChangeListener mTextChangeListener;
  public NuiCommonInputTextViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton clearBtn, EditText inputEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearBtn = clearBtn;
    this.inputEditText = inputEditText;
  }

  /**
   * Left abstract, so the concrete binding can record the value and mark its own dirty state
   * before rebinding.
   */
  public abstract void setTextChangeListener(@Nullable com.callalin.platform.ui.listener.NUITextViewChangeListener TextChangeListener);

  public com.callalin.platform.ui.listener.NUITextViewChangeListener getTextChangeListener() {
    return mTextChangeListener;
  }

  @NonNull
  public static NuiCommonInputTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is fetched here and then passed to the four-argument overload below.
    Object component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, component);
  }

  @NonNull
  public static NuiCommonInputTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are ignored, and the view is returned unattached.
    Object component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, component);
  }

  @Deprecated
  @NonNull
  public static NuiCommonInputTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, com.callalin.platform.ui.R.layout.nui_common_input_text_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NuiCommonInputTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, com.callalin.platform.ui.R.layout.nui_common_input_text_view, null, false, component);
  }

  public static NuiCommonInputTextViewBinding bind(@NonNull View view) {
    Object component = DataBindingUtil.getDefaultComponent();
    return bind(view, component);
  }

  @Deprecated
  public static NuiCommonInputTextViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of nui_common_input_text_view, so that the mapper
    // returns this type.
    return (NuiCommonInputTextViewBinding)ViewDataBinding.bind(component, view, com.callalin.platform.ui.R.layout.nui_common_input_text_view);
  }
}
