/*
 * Routes a dialog cancel event to one of several handlers, chosen by an integer fixed at
 * construction. The handler receives the stored object and the cancelled dialog. Each branch casts
 * the stored object itself, so kind and target must be paired to match or onCancel throws
 * ClassCastException.
 */
package com.callalin.platform.ui.auth.terms.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel;

import kr.co.callalin.mdev.android.web.NXWebChromeClient;

// Shared cancel listener; kind selects which handler receives target and the dialog.
public final class TermsCancelListener implements DialogInterface.OnCancelListener {

    /**
     * 0 and 1 pick the named handlers; any other value takes the default branch.
     */
    public final int kind;

    public final Object target;

    public TermsCancelListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                NUITermsAgreementDialog$propertyChangeObserver$1.propertyChangeObserverLambda((NUITermsAgreementViewModel.ViewModelEvent) this.target, dialogInterface);
                return;
            case 1:
                NXWebChromeClient.cancelJsResult((JsResult) this.target, dialogInterface);
                return;
            default:
                ((com.journeyapps.barcodescanner.b_2) this.target).a.finish();
                return;
        }
    }
}
