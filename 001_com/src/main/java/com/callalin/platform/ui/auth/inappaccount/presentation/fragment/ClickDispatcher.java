/*
 * Routes a View click to one of eight handlers chosen by an integer fixed at construction, so one
 * listener class can serve many screens. Each case casts the stored target to the type its handler
 * expects and passes it along with the clicked view. A target of the wrong type fails with
 * ClassCastException only when a click arrives, not when the listener is built.
 */
package com.callalin.platform.ui.auth.inappaccount.presentation.fragment;

import android.text.Editable;
import android.view.View;
import android.webkit.JsResult;
import android.widget.EditText;

import com.callalin.platform.ui.auth.provider.guest.NXPGuest;
import com.callalin.platform.ui.auth.provider.kr.view.NPGetNexonSNDialog;
import com.callalin.platform.ui.listener.NUIAlertDialogCallback;
import com.callalin.platform.ui.plate.view.NPUserInfoDialog;
import com.callalin.platform.ui.push.NUIAdInformationDialog;
import com.callalin.platform.ui.web.NUIWebDialogBase;

import kr.co.callalin.toy.android.ui.board.view.NXPCustomWebView;

public final class ClickDispatcher implements android.view.View.OnClickListener {
    /**
     * Values 0 to 6 pick a named handler; every other value, including negative ones, takes the
     * default branch.
     */
    public final int caseId;
    /**
     * Held for the listener's whole lifetime; its expected type depends on caseId.
     */
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (caseId) {
            case 0:
                NUIInAppAccountFragment.onActionClick((l8.a_2) this.target, view);
                return;
            case 1:
                NXPGuest.invokePositiveClick((NUIAlertDialogCallback) this.target, view);
                return;
            case 2:
                NPGetNexonSNDialog.handleViewClick((NPGetNexonSNDialog) this.target, view);
                return;
            case 3:
                NPUserInfoDialog.handleViewClick((NPUserInfoDialog) this.target, view);
                return;
            case 4:
                NUIAdInformationDialog.onPolicyActionClick((NUIAdInformationDialog) this.target, view);
                return;
            case 5:
                NUIWebDialogBase.handleViewClick((NUIWebDialogBase) this.target, view);
                return;
            case 6:
                NXPCustomWebView.NXPChromeClient.onJsResultClick((JsResult) this.target, view);
                return;
            default: {
                // Clears the text field and refreshes its state.
                s4.c_2 delegate = (s4.c_2) this.target;
                EditText editText = delegate.i;
                // When the delegate has no field, nothing is cleared and q() is not called.
                if (editText != null) {
                    Editable text = editText.getText();
                    // Focus moves to the field only when the clicked view held it, and this
                    // happens before the text is cleared.
                    if (view.hasFocus()) {
                        delegate.i.requestFocus();
                    }
                    if (text != null) {
                        text.clear();
                    }
                    // Called whenever the field exists, even when getText() returned null.
                    delegate.q();
                }
                return;
            }
        }
    }

    public ClickDispatcher(int i, Object obj) {
        this.caseId = i;
        this.target = obj;
    }
}
