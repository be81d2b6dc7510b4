/*
 * Packs several unrelated no-argument callbacks into one class. The constructor stores a selector
 * and a captured object. invoke switches on the selector, casts the object to the type that branch
 * expects and returns what that branch produces. Because the pairing is fixed at construction, a
 * mismatched kind and target fails only as a ClassCastException when invoke runs.
 */
package com.callalin.platform.ui.auth.terms.view;

import com.navercorp.nid.oauth.activity.NidOAuthBridgeActivity;
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog;

import io.lorralor.sdk.common.util.MTKImageActivity;
import io.lorralor.sdk.rtc.MTKPublisher;

import oauth.BridgeActivityHelper;

// Shared no-argument callback; kind selects which lambda body runs on target.
public final class MixedViewInvoker implements functions.NoArgFunction {

    /**
     * Selector for the branch in invoke: 0 to 3 pick named branches, and every other value,
     * negatives included, falls through to the default branch.
     */
    public final int kind;

    /**
     * Must be an instance of the type cast to by the branch that kind selects.
     */
    public final Object target;

    public MixedViewInvoker(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        Object captured = this.target;
        switch (this.kind) {
            case 0:
                return NUITermsAgreementDialog.isGdprTermsDelegateLambda((NUITermsAgreementDialog) captured);
            case 1:
                return NUIAccountMenuDialog.onCreateLambda((NUIAccountMenuDialog) captured);
            case 2:
                return MTKImageActivity.a((MTKImageActivity) captured);
            case 3:
                return MTKPublisher.g((MTKPublisher) captured);
            default:
                int i = NidOAuthBridgeActivity.H;
                NidOAuthBridgeActivity nidOAuthBridgeActivity = (NidOAuthBridgeActivity) captured;
                // The default branch builds a new helper around the captured activity on each call
                // instead of reusing one.
                return new BridgeActivityHelper(nidOAuthBridgeActivity);
        }
    }
}
