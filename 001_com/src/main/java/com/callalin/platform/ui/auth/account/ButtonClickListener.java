/*
 * Routes a view click to one of two actions chosen by the kind the caller supplies. With kind 0 it
 * reports an unsupported-withdrawal auth error to an account deletion callback. With any other
 * kind it hands the click and the view to NUIEventBuilderDialog.onEventUnavailable.
 */
package com.callalin.platform.ui.auth.account;

import android.view.View;

import com.callalin.core.auth.AuthErrorCode;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.ui.board.NUIEventBuilderDialog;
import com.callalin.platform.ui.model.NUIError;

import java.io.Serializable;

/**
 * Click listener whose action is selected by {@code kind}:
 * 0 reports that Nexon account withdrawal is not supported, otherwise the event builder dialog handles the click.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;
    public final Serializable payload;

    /**
     * kind decides how owner and payload are cast on click. For 0, owner must be a
     * NUIAccountDeletionCallback and payload a String; otherwise they must be a
     * NUIEventBuilderDialog and a NUIError, or the click throws ClassCastException.
     */
    public ButtonClickListener(Object owner, Serializable payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        String errorMessage;
        switch (this.kind) {
            case 0:
                errorMessage = (String) this.payload;
                notifyWithdrawalNotSupported((NUIAccountDeletionCallback) this.owner, errorMessage);
                break;
            default:
                NUIEventBuilderDialog.onEventUnavailable((NUIEventBuilderDialog) this.owner, (NUIError) this.payload, view);
        }
    }

    /**
     * The same message fills both the text and the detail of the error handed to the callback.
     */
    private static void notifyWithdrawalNotSupported(NUIAccountDeletionCallback callback, String errorMessage) {
        callback.onResult(new NXPAuthError(AuthErrorCode.NexonAccountWithdrawalNotSupported.value, errorMessage, errorMessage));
    }
}
