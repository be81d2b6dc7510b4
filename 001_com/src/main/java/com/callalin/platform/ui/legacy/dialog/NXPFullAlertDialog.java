/*
 * Full-screen alert dialog whose content view is inflated from a layout and wired so that each of
 * its three buttons first notifies the matching listener held by the base dialog and then
 * dismisses. The constructor builds the view at construction time. The listeners are looked up
 * only when a button is clicked, so they may be set after the dialog is created. onCreate then
 * stretches the window over the whole screen.
 */
package com.callalin.platform.ui.legacy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.legacy.view.NXPFullAlertView;

/**
 * Full Alert Dialog.
 */
public class NXPFullAlertDialog extends NUIAlertDialog {
    public NXPFullAlertDialog(Context context) {
        this(context, R.style.ToyDialogThemeFullScreen);
    }

    public NXPFullAlertDialog(Context context, int theme) {
        super(context, theme);

        setAlertView(createAlertView(getContext()));
    }

    public NXPFullAlertView createAlertView(Context context) {
        // The cast requires the layout's root to be an NXPFullAlertView; any other root throws
        // ClassCastException here.
        NXPFullAlertView alertView = (NXPFullAlertView)View.inflate(context, R.layout.nui_alert_dialog_full, null);

        alertView.setPositiveButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                if (getPositiveBtnClickListener() != null) {
                    getPositiveBtnClickListener().onClick(v);
                }

                dismiss();
            }
        });

        alertView.setNegativeButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                if (getNegativeBtnClickListener() != null) {
                    getNegativeBtnClickListener().onClick(v);
                }

                dismiss();
            }
        });

        // The close button reports a cancel rather than a click, passing this dialog to the cancel
        // listener before dismissing.
        alertView.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                if (getCancelListener() != null) {
                    getCancelListener().onCancel(NXPFullAlertDialog.this);
                }
                dismiss();
            }
        });

        return alertView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }
    }
}
