/*
 * Hands a string value to one of two callbacks chosen by kind. Kind 0 goes to NUIWebDialogBase,
 * and any other kind goes to NPCSDialog.
 */
package com.callalin.platform.ui.web;

import android.webkit.ValueCallback;

import kr.co.callalin.toy.android.ui.board.NPCSDialog;

public final class NUIStringValueCallback implements ValueCallback {
    public final int kind;

    public NUIStringValueCallback(int i) {
        this.kind = i;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        switch (this.kind) {
            case 0:
                // The value is cast to String, so a non-string value throws ClassCastException.
                NUIWebDialogBase.onCreate$lambda$0((String) obj);
                return;
            default:
                NPCSDialog.loadUrl$lambda$15((String) obj);
                return;
        }
    }
}
