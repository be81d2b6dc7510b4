/*
 * Routes a dialog's cancel event to one of two handlers, picked by the kind given at construction.
 * Kind 0 treats target as a JsResult for the web chrome client. Any other kind treats it as an
 * AuthDialogCallback for the auth manager.
 */
package com.callalin.platform.ui.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

import kr.co.callalin.npaccount.auth.AuthDialogCallback;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;

public final class NUIDialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public NUIDialogCancelListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // The cast matches the branch, so a target of the wrong type for its kind throws
        // ClassCastException when the dialog is cancelled.
        switch (this.kind) {
            case 0:
                NUIWebChromeClient.confirmJsAlert$lambda$3((JsResult) this.target, dialogInterface);
                return;
            default:
                NXToyAuthManager.onAuthDialogCancel((AuthDialogCallback) this.target, dialogInterface);
                return;
        }
    }
}
