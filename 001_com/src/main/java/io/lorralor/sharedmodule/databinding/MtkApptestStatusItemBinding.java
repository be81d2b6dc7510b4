/*
 * Gives typed access to the two TextViews, title and detail, of the mtk_apptest_status_item
 * layout, held under a LinearLayout root. The inflate overloads inflate that layout and hand the
 * root to bind. bind finds detail first and then title, and returns a binding only when both
 * exist; otherwise it throws with the resource name of the missing id.
 */
package io.lorralor.sharedmodule.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.lorralor.sharedmodule.R;

public final class MtkApptestStatusItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView apptestStatusDetail;

  @NonNull
  public final TextView apptestStatusTitle;

  private MtkApptestStatusItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView apptestStatusDetail, @NonNull TextView apptestStatusTitle) {
    this.rootView = rootView;
    this.apptestStatusDetail = apptestStatusDetail;
    this.apptestStatusTitle = apptestStatusTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkApptestStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkApptestStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root is added below only when attachToParent is set; the
    // parent still supplies the layout params.
    View root = inflater.inflate(R.layout.mtk_apptest_status_item, parent, false);
    // A null parent combined with attachToParent set to true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkApptestStatusItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.apptest_status_detail;
      TextView apptestStatusDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apptestStatusDetail == null) {
        break missingId;
      }

      id = R.id.apptest_status_title;
      TextView apptestStatusTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apptestStatusTitle == null) {
        break missingId;
      }

      return new MtkApptestStatusItemBinding((LinearLayout) rootView, apptestStatusDetail,
          apptestStatusTitle);
    }
    // Example: with detail present and title absent, id is R.id.apptest_status_title and the
    // message ends in id/apptest_status_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
