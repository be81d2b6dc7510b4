/*
 * Wraps an inflated data-binding layout in a ConstraintLayout and hands that layout the alert
 * type, so what the alert shows is decided by the layout's binding expressions, not by Java code.
 */
package com.callalin.platform.ui.auth.history.view;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.history.NXPLoginHistoryAlertType;
import com.callalin.platform.ui.databinding.NxpLoginHistoryAlertViewBinding;

public class NXPLoginHistoryAlertView extends ConstraintLayout {
    private NxpLoginHistoryAlertViewBinding binding;

    public NXPLoginHistoryAlertView(Context context, NXPLoginHistoryAlertType loginHistoryAlertType) {
        super(context);

        setBinding(context, loginHistoryAlertType);
    }

    private void setBinding(Context context, NXPLoginHistoryAlertType loginHistoryAlertType) {
        LayoutInflater li = LayoutInflater.from(context);

        // Inflating with no parent and attachToRoot false returns an unattached root, which is why
        // it is added as this view's child right after.
        binding = (NxpLoginHistoryAlertViewBinding) DataBindingUtil.inflate(li, R.layout.nxp_login_history_alert_view, null, false, null);
        addView(binding.getRoot());

        binding.setLoginHistoryAlertType(loginHistoryAlertType);
    }
}
