/*
 * Turns a dialog cancel into one of two actions, chosen by kind. Kind 0 treats target as a
 * NUIAlertDialogCallback and forwards to NXPGuest.invokeCancel, which reports a negative choice.
 * Any other kind casts target to NUIAccountMenuDialogModel and runs its sign-out dispatch.
 */
package com.callalin.platform.ui.auth.provider.guest;

import android.content.DialogInterface;

import com.callalin.platform.ui.auth.accountmenu.util.NUIAccountMenuDialogModel;
import com.callalin.platform.ui.listener.NUIAlertDialogCallback;

public final class GuestDialogCancelListener implements DialogInterface.OnCancelListener {

    public final int kind;
    public final Object target;

    public GuestDialogCancelListener(int phase, Object target) {
        this.kind = phase;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0:
                NXPGuest.invokeCancel((NUIAlertDialogCallback) target, dialog);
                break;
            default:
                ((NUIAccountMenuDialogModel) target).internalSignOutAndDispatch();
                break;
        }
    }
}
