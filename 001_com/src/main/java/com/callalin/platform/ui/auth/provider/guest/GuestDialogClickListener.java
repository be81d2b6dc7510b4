package com.callalin.platform.ui.auth.provider.guest;

import android.view.View;

import com.callalin.platform.ui.listener.NUIAlertDialogCallback;

/**
 * Routes a button click by kind: 0 goes to the guest negative handler, and any other value goes to
 * the guest positive handler.
 */
public final class GuestDialogClickListener implements View.OnClickListener {

    public final int kind;
    public final NUIAlertDialogCallback callback;

    public GuestDialogClickListener(NUIAlertDialogCallback callback, int type) {
        this.kind = type;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                NXPGuest.invokeNegativeClick(callback, v);
                break;
            default:
                NXPGuest.invokePositiveClick(callback, v);
                break;
        }
    }
}
