/*
 * Holds typed references to a data restore screen whose root is an NXPDataRestoreView. The screen
 * has a login button, an error text, a description text, four code-entry fields and an included
 * top app bar. Each code field and the bar are wrapped by their own binding classes. bind looks up
 * the views in a fixed order, binds each include as soon as it is found, and throws naming the
 * first missing id.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.guestmigration.view.NXPDataRestoreView;

public final class NxpDataRestoreViewBinding implements ViewBinding {
  @NonNull
  private final NXPDataRestoreView rootView;

  @NonNull
  public final Button dataRestoreCodeLoginBtn;

  @NonNull
  public final TextView dataRestoreErrorDescription;

  @NonNull
  public final TextView descCode;

  @NonNull
  public final NxpDataRestoreEditTextBinding migrationCodeEditText1;

  @NonNull
  public final NxpDataRestoreEditTextBinding migrationCodeEditText2;

  @NonNull
  public final NxpDataRestoreEditTextBinding migrationCodeEditText3;

  @NonNull
  public final NxpDataRestoreEditTextBinding migrationCodeEditText4;

  @NonNull
  public final NuiTopAppBarBinding topContainer;

  private NxpDataRestoreViewBinding(@NonNull NXPDataRestoreView rootView,
      @NonNull Button dataRestoreCodeLoginBtn, @NonNull TextView dataRestoreErrorDescription,
      @NonNull TextView descCode, @NonNull NxpDataRestoreEditTextBinding migrationCodeEditText1,
      @NonNull NxpDataRestoreEditTextBinding migrationCodeEditText2,
      @NonNull NxpDataRestoreEditTextBinding migrationCodeEditText3,
      @NonNull NxpDataRestoreEditTextBinding migrationCodeEditText4,
      @NonNull NuiTopAppBarBinding topContainer) {
    this.rootView = rootView;
    this.dataRestoreCodeLoginBtn = dataRestoreCodeLoginBtn;
    this.dataRestoreErrorDescription = dataRestoreErrorDescription;
    this.descCode = descCode;
    this.migrationCodeEditText1 = migrationCodeEditText1;
    this.migrationCodeEditText2 = migrationCodeEditText2;
    this.migrationCodeEditText3 = migrationCodeEditText3;
    this.migrationCodeEditText4 = migrationCodeEditText4;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public NXPDataRestoreView getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpDataRestoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpDataRestoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the restore view root reaches bind. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.nxp_data_restore_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpDataRestoreViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Every failed lookup breaks out with id holding the missing view's id. The only exit that
    // skips the throw is the return at the end of the block.
    missingId: {
      id = R.id.dataRestoreCodeLoginBtn;
      Button dataRestoreCodeLoginBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (dataRestoreCodeLoginBtn == null) {
        break missingId;
      }

      id = R.id.dataRestoreErrorDescription;
      TextView dataRestoreErrorDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dataRestoreErrorDescription == null) {
        break missingId;
      }

      id = R.id.descCode;
      TextView descCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descCode == null) {
        break missingId;
      }

      id = R.id.migrationCodeEditText1;
      // Each code field is an included layout, so only its root is looked up here.
      View migrationCodeEditText1 = ViewBindings.findChildViewById(rootView, id);
      if (migrationCodeEditText1 == null) {
        break missingId;
      }
      // NxpDataRestoreEditTextBinding.bind casts that root to NXPEditText, so an include whose
      // root has another type throws ClassCastException rather than the missing-view error.
      NxpDataRestoreEditTextBinding binding_migrationCodeEditText1 = NxpDataRestoreEditTextBinding.bind(migrationCodeEditText1);

      // The remaining three code fields follow the same pattern. Because each is bound right after
      // it is found, a missing later field still throws after the earlier ones have been bound.
      id = R.id.migrationCodeEditText2;
      View migrationCodeEditText2 = ViewBindings.findChildViewById(rootView, id);
      if (migrationCodeEditText2 == null) {
        break missingId;
      }
      NxpDataRestoreEditTextBinding binding_migrationCodeEditText2 = NxpDataRestoreEditTextBinding.bind(migrationCodeEditText2);

      id = R.id.migrationCodeEditText3;
      View migrationCodeEditText3 = ViewBindings.findChildViewById(rootView, id);
      if (migrationCodeEditText3 == null) {
        break missingId;
      }
      NxpDataRestoreEditTextBinding binding_migrationCodeEditText3 = NxpDataRestoreEditTextBinding.bind(migrationCodeEditText3);

      id = R.id.migrationCodeEditText4;
      View migrationCodeEditText4 = ViewBindings.findChildViewById(rootView, id);
      if (migrationCodeEditText4 == null) {
        break missingId;
      }
      NxpDataRestoreEditTextBinding binding_migrationCodeEditText4 = NxpDataRestoreEditTextBinding.bind(migrationCodeEditText4);

      id = R.id.topContainer;
      // The top bar is the last lookup, so it is named in the error only if every earlier view was
      // found.
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      // The bar's own binding resolves its children and can throw its own missing-view error.
      NuiTopAppBarBinding binding_topContainer = NuiTopAppBarBinding.bind(topContainer);

      // The cast assumes the layout root is an NXPDataRestoreView. The four code bindings are
      // passed in lookup order, 1 through 4.
      return new NxpDataRestoreViewBinding((NXPDataRestoreView) rootView, dataRestoreCodeLoginBtn,
          dataRestoreErrorDescription, descCode, binding_migrationCodeEditText1,
          binding_migrationCodeEditText2, binding_migrationCodeEditText3,
          binding_migrationCodeEditText4, binding_topContainer);
    }
    // The numeric id is turned into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
