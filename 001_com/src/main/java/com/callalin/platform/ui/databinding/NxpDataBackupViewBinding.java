/*
 * Holds typed references to a data backup screen whose root is an NXPDataBackupView. The screen
 * has three text views and an included top app bar, which gets its own NuiTopAppBarBinding.
 * inflate creates the layout unattached, adds it to the parent if asked, then calls bind. bind
 * looks up descCode, expirationDate, mgToken and topContainer in that order and throws naming the
 * first one missing.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.guestmigration.view.NXPDataBackupView;

public final class NxpDataBackupViewBinding implements ViewBinding {
  @NonNull
  private final NXPDataBackupView rootView;

  @NonNull
  public final TextView descCode;

  @NonNull
  public final TextView expirationDate;

  @NonNull
  public final TextView mgToken;

  @NonNull
  public final NuiTopAppBarBinding topContainer;

  private NxpDataBackupViewBinding(@NonNull NXPDataBackupView rootView, @NonNull TextView descCode,
      @NonNull TextView expirationDate, @NonNull TextView mgToken,
      @NonNull NuiTopAppBarBinding topContainer) {
    this.rootView = rootView;
    this.descCode = descCode;
    this.expirationDate = expirationDate;
    this.mgToken = mgToken;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public NXPDataBackupView getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpDataBackupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpDataBackupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the layout root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.nxp_data_backup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpDataBackupViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each missing view breaks out with id naming it. The return inside the block means the throw
    // below runs only on failure.
    missingId: {
      id = R.id.descCode;
      TextView descCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descCode == null) {
        break missingId;
      }

      id = R.id.expirationDate;
      TextView expirationDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expirationDate == null) {
        break missingId;
      }

      id = R.id.mgToken;
      TextView mgToken = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mgToken == null) {
        break missingId;
      }

      id = R.id.topContainer;
      // topContainer is the root of an included layout, so it is looked up as a plain View.
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      // The included bar's children are resolved by its own binding, which can fail with its own
      // missing-view error.
      NuiTopAppBarBinding binding_topContainer = NuiTopAppBarBinding.bind(topContainer);

      // The cast assumes the layout root is an NXPDataBackupView.
      return new NxpDataBackupViewBinding((NXPDataBackupView) rootView, descCode, expirationDate,
          mgToken, binding_topContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
