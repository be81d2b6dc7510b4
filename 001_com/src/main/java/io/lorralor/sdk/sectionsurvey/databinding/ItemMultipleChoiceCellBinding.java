package io.lorralor.sdk.sectionsurvey.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import io.lorralor.sdk.common.custom.widget.MTKRoundCornerLayout;
import io.lorralor.sdk.sectionsurvey.R;

/**
 * Binds the views of R.layout.item_multiple_choice_cell that MTKMultipleChoiceBox reads.
 */
public final class ItemMultipleChoiceCellBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTKRoundCornerLayout mainContainer;

  @NonNull
  public final MTKRoundCornerLayout rankBoxLayout;

  @NonNull
  public final TextView rankNumber;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout imageAndChoiceContainer;

  @NonNull
  public final ImageView choiceImageView;

  @NonNull
  public final TextView choiceText;

  @NonNull
  public final EditText lastTextEntry;

  @NonNull
  public final CircularProgressIndicator circularLoading;

  private ItemMultipleChoiceCellBinding(@NonNull LinearLayout rootView,
      @NonNull MTKRoundCornerLayout mainContainer, @NonNull MTKRoundCornerLayout rankBoxLayout,
      @NonNull TextView rankNumber, @NonNull RadioButton radioButton, @NonNull CheckBox checkbox,
      @NonNull LinearLayout imageAndChoiceContainer, @NonNull ImageView choiceImageView,
      @NonNull TextView choiceText, @NonNull EditText lastTextEntry,
      @NonNull CircularProgressIndicator circularLoading) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.rankBoxLayout = rankBoxLayout;
    this.rankNumber = rankNumber;
    this.radioButton = radioButton;
    this.checkbox = checkbox;
    this.imageAndChoiceContainer = imageAndChoiceContainer;
    this.choiceImageView = choiceImageView;
    this.choiceText = choiceText;
    this.lastTextEntry = lastTextEntry;
    this.circularLoading = circularLoading;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultipleChoiceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_multiple_choice_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultipleChoiceCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_container;
      MTKRoundCornerLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.rank_box_layout;
      MTKRoundCornerLayout rankBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (rankBoxLayout == null) {
        break missingId;
      }

      id = R.id.rank_number;
      TextView rankNumber = ViewBindings.findChildViewById(rootView, id);
      if (rankNumber == null) {
        break missingId;
      }

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image_and_choice_container;
      LinearLayout imageAndChoiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageAndChoiceContainer == null) {
        break missingId;
      }

      id = R.id.choice_image_view;
      ImageView choiceImageView = ViewBindings.findChildViewById(rootView, id);
      if (choiceImageView == null) {
        break missingId;
      }

      id = R.id.choice_text;
      TextView choiceText = ViewBindings.findChildViewById(rootView, id);
      if (choiceText == null) {
        break missingId;
      }

      id = R.id.last_text_entry;
      EditText lastTextEntry = ViewBindings.findChildViewById(rootView, id);
      if (lastTextEntry == null) {
        break missingId;
      }

      id = R.id.circular_loading;
      CircularProgressIndicator circularLoading = ViewBindings.findChildViewById(rootView, id);
      if (circularLoading == null) {
        break missingId;
      }

      return new ItemMultipleChoiceCellBinding((LinearLayout) rootView, mainContainer,
          rankBoxLayout, rankNumber, radioButton, checkbox, imageAndChoiceContainer,
          choiceImageView, choiceText, lastTextEntry, circularLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
