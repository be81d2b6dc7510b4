/*
 * Bundles seven no-argument callbacks into one class. The constructor stores a selector and a
 * captured object, and invoke switches on the selector, casts the object and returns the branch's
 * result. Branches 0 to 3 pass a dialog or the store client to a named lambda body. Branches 4 to
 * 6 pass a function object or an activity to static helpers in the shared modules.
 */
package com.callalin.platform.ui.auth.terms.view;

import android.app.Activity;

import com.callalin.platform.ui.board.NUIBatchNoticeDialog;
import com.callalin.platform.ui.store.NUIStoreClientImpl;
import com.callalin.platform.ui.web.dialog.NUIShopWebDialog;

import io.lorralor.sharedmodule.manager.KmmParseCloud;
import io.lorralor.sharedmodule.utils.KmmPermissionManager;
import io.lorralor.sharedmodule.utils.KmmUtilityKt;

import functions.Function1;
import functions.Function2;

// Shared no-argument callback; kind selects which lambda body runs on target.
public final class TermsViewInvoker implements functions.NoArgFunction {

    /**
     * Selector for invoke: values above 5 or below 0 all run the last branch, which casts target
     * to Function1.
     */
    public final int kind;

    /**
     * Kept for the instance's lifetime and cast anew on every invoke call, so a mismatched kind
     * fails only when invoke runs.
     */
    public final Object target;

    public TermsViewInvoker(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return NUITermsAgreementDialog.createTermsAdapterLambda((NUITermsAgreementDialog) this.target);
            case 1:
                return NUIBatchNoticeDialog.viewBindingDelegateLambda((NUIBatchNoticeDialog) this.target);
            case 2:
                return NUIStoreClientImpl.restoreOutOfAppPurchasesLambda((NUIStoreClientImpl) this.target);
            case 3:
                return NUIShopWebDialog.buildSchemeToPackagesLambda((NUIShopWebDialog) this.target);
            case 4:
                return KmmParseCloud.z((Function2) this.target);
            case 5:
                return KmmPermissionManager.b((Activity) this.target);
            default:
                return KmmUtilityKt.b((Function1) this.target);
        }
    }
}
