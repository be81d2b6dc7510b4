/*
 * Binds the text input layout. inflate builds R.layout.mtk_text_input_layout and passes its root
 * to bind, which looks up two TextInputLayout views and two text fields, an MTKTextInputEditText
 * and an MTKInstantAutoCompleteTextView. bind then stores all four with the LinearLayout root in a
 * new instance. Every field is final and set once, so the binding is a fixed set of references to
 * one inflated tree.
 */
package io.lorralor.sharedmodule.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import io.lorralor.sdk.common.custom.widget.MTKInstantAutoCompleteTextView;
import io.lorralor.sdk.common.custom.widget.MTKTextInputEditText;
import io.lorralor.sharedmodule.R;

@SuppressWarnings("ALL")
public final class MtkTextInputLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind tells the two TextInputLayout fields apart only by ID: base_layout_internal for this one
   * and base_layout_internal_autocomplete for the next.
   */
  @NonNull
  public final TextInputLayout baseLayoutInternal;

  @NonNull
  public final TextInputLayout baseLayoutInternalAutocomplete;

  @NonNull
  public final MTKTextInputEditText textFieldInternal;

  @NonNull
  public final MTKInstantAutoCompleteTextView textFieldInternalAutocomplete;

  private MtkTextInputLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout baseLayoutInternal,
      @NonNull TextInputLayout baseLayoutInternalAutocomplete,
      @NonNull MTKTextInputEditText textFieldInternal,
      @NonNull MTKInstantAutoCompleteTextView textFieldInternalAutocomplete) {
    this.rootView = rootView;
    this.baseLayoutInternal = baseLayoutInternal;
    this.baseLayoutInternalAutocomplete = baseLayoutInternalAutocomplete;
    this.textFieldInternal = textFieldInternal;
    this.textFieldInternalAutocomplete = textFieldInternalAutocomplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root comes back detached, with no parent to build its
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only guides layout params during inflation. Attaching is done below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.mtk_text_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkTextInputLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Lookups run in field order, both containers and then both text fields. Any lookup that comes
    // back null ends the block at once.
    missingId: {
      id = R.id.base_layout_internal;
      TextInputLayout baseLayoutInternal = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (baseLayoutInternal == null) {
        break missingId;
      }

      id = R.id.base_layout_internal_autocomplete;
      TextInputLayout baseLayoutInternalAutocomplete = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (baseLayoutInternalAutocomplete == null) {
        break missingId;
      }

      id = R.id.text_field_internal;
      // If a view is found under this ID but is of another class, the cast throws
      // ClassCastException before the null check is reached.
      MTKTextInputEditText textFieldInternal = (MTKTextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (textFieldInternal == null) {
        break missingId;
      }

      id = R.id.text_field_internal_autocomplete;
      MTKInstantAutoCompleteTextView textFieldInternalAutocomplete = (MTKInstantAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (textFieldInternalAutocomplete == null) {
        break missingId;
      }

      return new MtkTextInputLayoutBinding((LinearLayout) rootView, baseLayoutInternal,
          baseLayoutInternalAutocomplete, textFieldInternal, textFieldInternalAutocomplete);
    }
    // Reached only by a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
