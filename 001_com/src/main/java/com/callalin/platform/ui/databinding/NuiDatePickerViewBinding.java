/*
 * Binds the date picker layout by finding the month picker, year picker, confirm button and picker
 * container under the root and exposing them as fields, with the root typed as the custom date
 * picker view. Both inflate overloads end in bind, which checks the children in a fixed order and
 * throws on the first one that is missing.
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
import com.callalin.platform.ui.common.NUIDatePickerView;

public final class NuiDatePickerViewBinding implements ViewBinding {
  @NonNull
  private final NUIDatePickerView rootView;

  @NonNull
  public final NumberPicker numberPickerMonth;

  @NonNull
  public final Button numberPickerOkBtn;

  @NonNull
  public final NumberPicker numberPickerYear;

  @NonNull
  public final LinearLayout pickerLayout;

  private NuiDatePickerViewBinding(@NonNull NUIDatePickerView rootView,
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
  public NUIDatePickerView getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiDatePickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiDatePickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the returned view is the
    // layout root; any attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.nui_date_picker_view, parent, false);
    // A null parent combined with attachToParent true fails here at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiDatePickerViewBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      // Lookups run month, ok button, year, container; if both the month and year pickers are
      // absent, the error names the month picker because it is tried first.
      id = R.id.number_picker_month;
      NumberPicker numberPickerMonth = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerMonth == null) {
        break missingId;
      }

      id = R.id.number_picker_ok_btn;
      Button numberPickerOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerOkBtn == null) {
        break missingId;
      }

      id = R.id.number_picker_year;
      NumberPicker numberPickerYear = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerYear == null) {
        break missingId;
      }

      id = R.id.picker_layout;
      LinearLayout pickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickerLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NUIDatePickerView, otherwise ClassCastException.
      return new NuiDatePickerViewBinding((NUIDatePickerView) rootView, numberPickerMonth,
          numberPickerOkBtn, numberPickerYear, pickerLayout);
    }
    // id holds whatever the last assignment left, which is the id of the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
