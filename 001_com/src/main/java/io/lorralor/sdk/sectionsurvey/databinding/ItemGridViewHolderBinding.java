package io.lorralor.sdk.sectionsurvey.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.lorralor.sdk.sectionsurvey.R;

/**
 * Binds the views of R.layout.item_grid_view_holder that GridViewHolder reads.
 */
public final class ItemGridViewHolderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gridsContainer;

  @NonNull
  public final LinearLayout llCompletedContainer;

  @NonNull
  public final Button btnOpenGridAnswer;

  private ItemGridViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gridsContainer, @NonNull LinearLayout llCompletedContainer,
      @NonNull Button btnOpenGridAnswer) {
    this.rootView = rootView;
    this.gridsContainer = gridsContainer;
    this.llCompletedContainer = llCompletedContainer;
    this.btnOpenGridAnswer = btnOpenGridAnswer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_grid_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.grids_container;
      LinearLayout gridsContainer = ViewBindings.findChildViewById(rootView, id);
      if (gridsContainer == null) {
        break missingId;
      }

      id = R.id.ll_completed_container;
      LinearLayout llCompletedContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCompletedContainer == null) {
        break missingId;
      }

      id = R.id.btn_open_grid_answer;
      Button btnOpenGridAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenGridAnswer == null) {
        break missingId;
      }

      return new ItemGridViewHolderBinding((LinearLayout) rootView, gridsContainer,
          llCompletedContainer, btnOpenGridAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
