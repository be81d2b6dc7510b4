/*
 * View binding for nui_login_view_horizontal_divider_light: a ConstraintLayout root holding two
 * divider views and the TextView orText. inflate builds the tree detached and calls bind. bind
 * looks up each required child by id in a fixed order, then either returns the filled binding or
 * throws a NullPointerException naming the first id that was missing.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callalin.platform.ui.R;

public final class NuiLoginViewHorizontalDividerLightBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View horizontalDividerEnd;

  @NonNull
  public final View horizontalDividerStart;

  @NonNull
  public final TextView orText;

  private NuiLoginViewHorizontalDividerLightBinding(@NonNull ConstraintLayout rootView,
      @NonNull View horizontalDividerEnd, @NonNull View horizontalDividerStart,
      @NonNull TextView orText) {
    this.rootView = rootView;
    this.horizontalDividerEnd = horizontalDividerEnd;
    this.horizontalDividerStart = horizontalDividerStart;
    this.orText = orText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiLoginViewHorizontalDividerLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiLoginViewHorizontalDividerLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.nui_login_view_horizontal_divider_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiLoginViewHorizontalDividerLightBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error below.
    int id;
    // Each failed lookup breaks out of the labeled block with id still set to the view just
    // searched. The code after the block runs only on that failure path, since success returns
    // from inside.
    missingId: {
      id = R.id.horizontal_divider_end;
      View horizontalDividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDividerEnd == null) {
        break missingId;
      }

      id = R.id.horizontal_divider_start;
      View horizontalDividerStart = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDividerStart == null) {
        break missingId;
      }

      id = R.id.or_text;
      TextView orText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws a
      // ClassCastException.
      return new NuiLoginViewHorizontalDividerLightBinding((ConstraintLayout) rootView,
          horizontalDividerEnd, horizontalDividerStart, orText);
    }
    // For example, if horizontal_divider_end is found but horizontal_divider_start is not, id
    // holds horizontal_divider_start. getResourceName then gives its full package:type/name string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
