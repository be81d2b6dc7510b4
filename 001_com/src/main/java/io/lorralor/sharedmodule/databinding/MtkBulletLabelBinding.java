/*
 * Binds the mtk_bullet_label layout: a ConstraintLayout root with a CardView named circular and a
 * TextView label. inflate builds the view tree and forwards it to bind. bind looks up circular and
 * then lorralor_patch_label, and builds the binding only once both are present.
 */
package io.lorralor.sharedmodule.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.lorralor.sharedmodule.R;

public final class MtkBulletLabelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView circular;

  @NonNull
  public final TextView lorralorPatchLabel;

  private MtkBulletLabelBinding(@NonNull ConstraintLayout rootView, @NonNull CardView circular,
      @NonNull TextView lorralorPatchLabel) {
    this.rootView = rootView;
    this.circular = circular;
    this.lorralorPatchLabel = lorralorPatchLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkBulletLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkBulletLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step when
    // requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.mtk_bullet_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkBulletLabelBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.circular;
      // The lookup searches beneath the root, and the cast requires the found view to be a
      // CardView.
      CardView circular = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (circular == null) {
        break missingId;
      }

      id = R.id.lorralor_patch_label;
      TextView lorralorPatchLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lorralorPatchLabel == null) {
        break missingId;
      }

      return new MtkBulletLabelBinding((ConstraintLayout) rootView, circular, lorralorPatchLabel);
    }
    // getResourceName turns the id into package:type/name form, so a missing label is reported as
    // id/lorralor_patch_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
