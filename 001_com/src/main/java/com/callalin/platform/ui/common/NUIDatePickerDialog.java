/*
 * Dialog that wraps NUIDatePickerView and forwards the view's cancel and confirm callbacks, plus
 * the back button, to an optional outside listener before dismissing itself. newInstance stores
 * the default theme in the arguments bundle, and createView inflates the picker and installs the
 * forwarding listener. Each path, cancel, confirm or back, notifies the listener first and then
 * closes the dialog.
 */
package com.callalin.platform.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIDialogBase;

public class NUIDatePickerDialog extends NUIDialogBase {
    public static final String TAG = "NUIDatePickerDialog";
    private NUIDatePickerView.NXPDatePickerListener datePickerListener;

    public static NUIDatePickerView.NXPDatePickerListener getDatePickerListener(NUIDatePickerDialog dialog) {
        return dialog.datePickerListener;
    }

    @Override
    public void onBackPressed() {
        // Back is handled as cancel: the listener hears onCancel before the dialog closes.
        NUIDatePickerView.NXPDatePickerListener listener = this.datePickerListener;
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    public void setDatePickerListener(NUIDatePickerView.NXPDatePickerListener listener) {
        this.datePickerListener = listener;
    }

    public static NUIDatePickerDialog newInstance(Activity activity) {
        NUIDatePickerDialog dialog = new NUIDatePickerDialog();
        Bundle bundle = new Bundle();
        // The theme id travels in the arguments bundle under the "android:theme" key.
        bundle.putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity));
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        NUIDatePickerView view = (NUIDatePickerView) layoutInflater.inflate(R.layout.nui_date_picker_view, viewGroup, false);
        view.setOnDatePickerListener(new NUIDatePickerView.NXPDatePickerListener() {
            public void onCancel() {
                // The outer listener field is read when the callback fires, so
                // setDatePickerListener may be called after the view is created.
                if (NUIDatePickerDialog.this.datePickerListener != null) {
                    NUIDatePickerDialog.this.datePickerListener.onCancel();
                }
                NUIDatePickerDialog.this.dismiss();
            }

            // year and month are passed through unchanged, with whatever numbering the picker view
            // reports.
            public void onConfirm(int year, int month) {
                if (NUIDatePickerDialog.this.datePickerListener != null) {
                    NUIDatePickerDialog.this.datePickerListener.onConfirm(year, month);
                }
                NUIDatePickerDialog.this.dismiss();
            }
        });
        return view;
    }
}
