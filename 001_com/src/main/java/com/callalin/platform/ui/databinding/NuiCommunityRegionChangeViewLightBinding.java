/*
 * Connects a region-change screen layout to typed fields so callers can reach its buttons,
 * spinner, labels and the two included sub-layouts without repeated view lookups. The inflate
 * overloads build the layout from resources and hand the new root to bind, which finds each
 * required child and passes them all to the private constructor. bind either returns a complete
 * object or throws, so no field is ever null. The root view and communityRegionChangeLayout are
 * the same object, both taken from the view given to bind.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.community.NUICommunityRegionChangeView;

public final class NuiCommunityRegionChangeViewLightBinding implements ViewBinding {
  /**
   * Holds the same reference as communityRegionChangeLayout, because bind uses the root view for
   * both.
   */
  @NonNull
  private final NUICommunityRegionChangeView rootView;

  @NonNull
  public final ConstraintLayout buttonConstraintLayout;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final NUICommunityRegionChangeView communityRegionChangeLayout;

  @NonNull
  public final ImageButton confirmButton;

  @NonNull
  public final View divider;

  @NonNull
  public final Spinner spinnerRegion;

  @NonNull
  public final TextView textViewChooseCommunity;

  @NonNull
  public final TextView textViewNickNameRecreate;

  @NonNull
  public final TextView textViewRegionChange;

  /**
   * A binding for an included top bar layout, not a plain view. Creating it ran that binding's own
   * bind on the view found under the topContainer id, so the bar's children were checked too.
   */
  @NonNull
  public final NuiTopAppBarLightBinding topContainer;

  /**
   * A binding for an included divider layout, built the same way as topContainer.
   */
  @NonNull
  public final NuiHorizontalDividerLightBinding topSeparator;

  private NuiCommunityRegionChangeViewLightBinding(@NonNull NUICommunityRegionChangeView rootView,
      @NonNull ConstraintLayout buttonConstraintLayout, @NonNull ImageButton cancelButton,
      @NonNull NUICommunityRegionChangeView communityRegionChangeLayout,
      @NonNull ImageButton confirmButton, @NonNull View divider, @NonNull Spinner spinnerRegion,
      @NonNull TextView textViewChooseCommunity, @NonNull TextView textViewNickNameRecreate,
      @NonNull TextView textViewRegionChange, @NonNull NuiTopAppBarLightBinding topContainer,
      @NonNull NuiHorizontalDividerLightBinding topSeparator) {
    this.rootView = rootView;
    this.buttonConstraintLayout = buttonConstraintLayout;
    this.cancelButton = cancelButton;
    this.communityRegionChangeLayout = communityRegionChangeLayout;
    this.confirmButton = confirmButton;
    this.divider = divider;
    this.spinnerRegion = spinnerRegion;
    this.textViewChooseCommunity = textViewChooseCommunity;
    this.textViewNickNameRecreate = textViewNickNameRecreate;
    this.textViewRegionChange = textViewRegionChange;
    this.topContainer = topContainer;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public NUICommunityRegionChangeView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the new root gets no layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static NuiCommunityRegionChangeViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiCommunityRegionChangeViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to the
    // parent. The view is then added by hand, so a non-null parent is required whenever
    // attachToParent is true.
    View root = inflater.inflate(com.callalin.platform.ui.R.layout.nui_community_region_change_view_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that is missing, and
   * ClassCastException if rootView or a child has the wrong type.
   */
  @NonNull
  public static NuiCommunityRegionChangeViewLightBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, and the first null result leaves the block with id still set
    // to that view's id. For example, if cancelButton and divider are both absent, id holds
    // cancelButton's id when the block ends, so only cancelButton is named in the error.
    missingId: {
      id = com.callalin.platform.ui.R.id.buttonConstraintLayout;
      ConstraintLayout buttonConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonConstraintLayout == null) {
        break missingId;
      }

      id = com.callalin.platform.ui.R.id.cancelButton;
      ImageButton cancelButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // This view is not searched for among the children; it is the root itself. The cast
      // therefore fails if bind is given a view of another type.
      NUICommunityRegionChangeView communityRegionChangeLayout = (NUICommunityRegionChangeView) rootView;

      id = com.callalin.platform.ui.R.id.confirmButton;
      ImageButton confirmButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = com.callalin.platform.ui.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.callalin.platform.ui.R.id.spinnerRegion;
      Spinner spinnerRegion = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinnerRegion == null) {
        break missingId;
      }

      id = com.callalin.platform.ui.R.id.textViewChooseCommunity;
      TextView textViewChooseCommunity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewChooseCommunity == null) {
        break missingId;
      }

      id = com.callalin.platform.ui.R.id.textViewNickNameRecreate;
      TextView textViewNickNameRecreate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewNickNameRecreate == null) {
        break missingId;
      }

      id = com.callalin.platform.ui.R.id.textViewRegionChange;
      TextView textViewRegionChange = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewRegionChange == null) {
        break missingId;
      }

      id = com.callalin.platform.ui.R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      // Binding the included layout checks its own required children, so it can throw before
      // topSeparator is looked up.
      NuiTopAppBarLightBinding binding_topContainer = NuiTopAppBarLightBinding.bind(topContainer);

      id = com.callalin.platform.ui.R.id.topSeparator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }
      NuiHorizontalDividerLightBinding binding_topSeparator = NuiHorizontalDividerLightBinding.bind(topSeparator);

      return new NuiCommunityRegionChangeViewLightBinding((NUICommunityRegionChangeView) rootView,
          buttonConstraintLayout, cancelButton, communityRegionChangeLayout, confirmButton,
          divider, spinnerRegion, textViewChooseCommunity, textViewNickNameRecreate,
          textViewRegionChange, binding_topContainer, binding_topSeparator);
    }
    // Reached only through a break, and id is always set by then. getResourceName turns that id
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
