package io.lorralor.sdk.sectionsurvey.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.lorralor.sdk.sectionsurvey.R;

/**
 * Binds the views of R.layout.item_likert_view_holder that LikertViewHolder reads; each scale's
 * views may be absent from a layout variant.
 */
public final class ItemLikertViewHolderBinding {
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final LinearLayout fiveScaleLayout;

  @Nullable
  public final LinearLayout labelContainerFive;

  @Nullable
  public final LinearLayout radioButtonContainerFive;

  @Nullable
  public final LinearLayout sevenScaleLayout;

  @Nullable
  public final LinearLayout likertContainerSeven;

  private ItemLikertViewHolderBinding(@NonNull LinearLayout rootView,
      @Nullable LinearLayout fiveScaleLayout, @Nullable LinearLayout labelContainerFive,
      @Nullable LinearLayout radioButtonContainerFive, @Nullable LinearLayout sevenScaleLayout,
      @Nullable LinearLayout likertContainerSeven) {
    this.rootView = rootView;
    this.fiveScaleLayout = fiveScaleLayout;
    this.labelContainerFive = labelContainerFive;
    this.radioButtonContainerFive = radioButtonContainerFive;
    this.sevenScaleLayout = sevenScaleLayout;
    this.likertContainerSeven = likertContainerSeven;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLikertViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_likert_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLikertViewHolderBinding bind(@NonNull View rootView) {
    return new ItemLikertViewHolderBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.five_scale_layout),
        ViewBindings.findChildViewById(rootView, R.id.label_container_five),
        ViewBindings.findChildViewById(rootView, R.id.radio_button_container_five),
        ViewBindings.findChildViewById(rootView, R.id.seven_scale_layout),
        ViewBindings.findChildViewById(rootView, R.id.likert_container_seven));
  }
}
