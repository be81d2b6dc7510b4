/*
 * Holds typed references to a month and year picker layout whose root is an NXPDatePickerView. The
 * layout has a month NumberPicker, a year NumberPicker, an OK button and the picker container.
 * inflate creates the layout unattached, adds it to the parent if asked, then calls bind. bind
 * finds the views in the order month, OK button, year, container, and throws naming the first one
 * missing.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.policy.fundssettlement.legacy.view.NXPDatePickerView;

public final class NxpDatePickerViewBinding implements ViewBinding {
  @NonNull
  private final NXPDatePickerView rootView;

  @NonNull
  public final NumberPicker numberPickerMonth;

  @NonNull
  public final Button numberPickerOkBtn;

  @NonNull
  public final NumberPicker numberPickerYear;

  @NonNull
  public final LinearLayout pickerLayout;

  private NxpDatePickerViewBinding(@NonNull NXPDatePickerView rootView,
      @NonNull NumberPicker numberPickerMonth, @NonNull Button numberPickerOkBtn,
      @NonNull NumberPicker numberPickerYear, @NonNull LinearLayout pickerLayout) {
    this.rootView = rootView;
    this.numberPickerMonth = numberPickerMonth;
    this.numberPickerOkBtn = numberPickerOkBtn;
    this.numberPickerYear = numberPickerYear;
    this.pickerLayout = pickerLayout;
  }

  @Override
  @NonNull
  public NXPDatePickerView getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpDatePickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpDatePickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root reaches bind. parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.nxp_date_picker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpDatePickerViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A missing view breaks out with id naming it. Finding all four returns from inside the block,
    // so the throw below runs only on failure.
    missingId: {
      id = R.id.number_picker_month;
      // The cast requires the view under this id to be a NumberPicker, and the same holds for the
      // year picker below.
      NumberPicker numberPickerMonth = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (numberPickerMonth == null) {
        break missingId;
      }

      id = R.id.number_picker_ok_btn;
      Button numberPickerOkBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (numberPickerOkBtn == null) {
        break missingId;
      }

      id = R.id.number_picker_year;
      NumberPicker numberPickerYear = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (numberPickerYear == null) {
        break missingId;
      }

      id = R.id.picker_layout;
      // The container is found by id among the root's children, not taken from the root itself.
      LinearLayout pickerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (pickerLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is an NXPDatePickerView.
      return new NxpDatePickerViewBinding((NXPDatePickerView) rootView, numberPickerMonth,
          numberPickerOkBtn, numberPickerYear, pickerLayout);
    }
    // getResourceName turns the last id checked, which is the missing one, into a name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
