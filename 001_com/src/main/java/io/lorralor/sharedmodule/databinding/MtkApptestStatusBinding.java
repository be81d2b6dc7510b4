/*
 * Holds typed references to the views of the mtk_apptest_status layout: a LinearLayout root, one
 * TextView and four MTKAppTestStatusItem children. Callers either use an inflate overload, which
 * ends in bind, or call bind on a root inflated elsewhere. bind looks up each required id in a
 * fixed order and builds the binding only when all five are found; otherwise it throws, naming the
 * first id that was absent.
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

import io.lorralor.sdk.common.custom.widget.MTKAppTestStatusItem;
import io.lorralor.sharedmodule.R;

public final class MtkApptestStatusBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView apptestStatusDate;

  @NonNull
  public final MTKAppTestStatusItem apptestStatusDesc;

  @NonNull
  public final MTKAppTestStatusItem apptestStatusRequired;

  @NonNull
  public final MTKAppTestStatusItem apptestStatusToday;

  @NonNull
  public final MTKAppTestStatusItem apptestStatusTotal;

  private MtkApptestStatusBinding(@NonNull LinearLayout rootView,
      @NonNull TextView apptestStatusDate, @NonNull MTKAppTestStatusItem apptestStatusDesc,
      @NonNull MTKAppTestStatusItem apptestStatusRequired,
      @NonNull MTKAppTestStatusItem apptestStatusToday,
      @NonNull MTKAppTestStatusItem apptestStatusTotal) {
    this.rootView = rootView;
    this.apptestStatusDate = apptestStatusDate;
    this.apptestStatusDesc = apptestStatusDesc;
    this.apptestStatusRequired = apptestStatusRequired;
    this.apptestStatusToday = apptestStatusToday;
    this.apptestStatusTotal = apptestStatusTotal;
  }

  /**
   * Returns the root view that bind received, typed as a LinearLayout.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkApptestStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are resolved against a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkApptestStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are generated from it; attaching is
    // done by hand below, which is why attachToRoot is false here.
    View root = inflater.inflate(R.layout.mtk_apptest_status, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkApptestStatusBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.apptest_status_date;
      // Lookups search beneath rootView; the cast assumes the view with this id is a TextView.
      TextView apptestStatusDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apptestStatusDate == null) {
        break missingId;
      }

      id = R.id.apptest_status_desc;
      MTKAppTestStatusItem apptestStatusDesc = (MTKAppTestStatusItem) ViewBindings.findChildViewById(rootView, id);
      if (apptestStatusDesc == null) {
        break missingId;
      }

      id = R.id.apptest_status_required;
      MTKAppTestStatusItem apptestStatusRequired = (MTKAppTestStatusItem) ViewBindings.findChildViewById(rootView, id);
      if (apptestStatusRequired == null) {
        break missingId;
      }

      id = R.id.apptest_status_today;
      MTKAppTestStatusItem apptestStatusToday = (MTKAppTestStatusItem) ViewBindings.findChildViewById(rootView, id);
      if (apptestStatusToday == null) {
        break missingId;
      }

      id = R.id.apptest_status_total;
      MTKAppTestStatusItem apptestStatusTotal = (MTKAppTestStatusItem) ViewBindings.findChildViewById(rootView, id);
      if (apptestStatusTotal == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other type throws ClassCastException.
      return new MtkApptestStatusBinding((LinearLayout) rootView, apptestStatusDate,
          apptestStatusDesc, apptestStatusRequired, apptestStatusToday, apptestStatusTotal);
    }
    // Example: if date, desc and required are found but apptest_status_today is absent, id holds
    // R.id.apptest_status_today, total is never looked up, and the message ends in
    // id/apptest_status_today.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
