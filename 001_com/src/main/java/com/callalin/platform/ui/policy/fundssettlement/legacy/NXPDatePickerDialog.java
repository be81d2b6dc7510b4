/*
 * Shows NXPDatePickerView as a dialog, passes its year/month choice or its cancel to an optional
 * listener, and closes after either one. A back press counts as a cancel. Every forward checks the
 * listener for null, so the dialog closes even when no listener was set.
 */
package com.callalin.platform.ui.policy.fundssettlement.legacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.policy.fundssettlement.legacy.view.NXPDatePickerView;

@Deprecated
public class NXPDatePickerDialog extends NPDialogBase {
    public static final String TAG = "NXPDatePickerDialog";

    /**
     * Read when each event arrives, not when the view is created, so it can be set before or after
     * createView.
     */
    private NXPDatePickerView.NXPDatePcikerListener datePickerListener;   // Date Picker Callback

    public static NXPDatePickerDialog newInstance(Activity activity) {
        NXPDatePickerDialog dialog = new NXPDatePickerDialog();

        Bundle arg = new Bundle();
        arg.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));

        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        final NXPDatePickerView view = (NXPDatePickerView) inflater.inflate(R.layout.nxp_date_picker_view, container, false);

        // The view reports to this inner listener rather than to datePickerListener directly,
        // which lets the dialog dismiss itself after each outcome.
        view.setOnDatePickerListener(new NXPDatePickerView.NXPDatePcikerListener() {
            @Override
            public void onCancel() {
                if (datePickerListener != null) {
                    datePickerListener.onCancel();
                }

                // 다이얼로그 닫기
                dismiss();
            }

            @Override
            public void onConfirm(int year, int month) {
                // The year and month are passed on as the view read them, with month numbered 1 to
                // 12.
                if (datePickerListener != null) {
                    datePickerListener.onConfirm(year, month);
                }
                // 다이얼로그 닫기
                dismiss();
            }
        });
        return view;
    }

    /**
     * A back press is handled as a cancel. super.onBackPressed is not called, so dismiss is the
     * only step that closes the dialog here.
     */
    @Override
    public void onBackPressed() {
        // 콜백 정보 전달
        if (datePickerListener != null) {
            datePickerListener.onCancel();
        }

        // 다이얼로그 닫기
        dismiss();
    }

    /**
     * 결과값을 받기 위한 listener 설정.
     * @param datePickerListener - callback listener
     */
    public void setDatePickerListener(NXPDatePickerView.NXPDatePcikerListener datePickerListener) {
        this.datePickerListener = datePickerListener;
    }
}
