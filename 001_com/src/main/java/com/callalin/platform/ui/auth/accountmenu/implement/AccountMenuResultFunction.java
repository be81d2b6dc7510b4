/*
 * Forwards one value to one of five handlers behind the SingleArgFunction interface and returns
 * that handler's result. The selector, fixed at construction, picks the branch. The stored target
 * and incoming value are cast only when invoke runs, so a mismatched pairing shows up as
 * ClassCastException at call time.
 */
package com.callalin.platform.ui.auth.accountmenu.implement;

import com.android.billingclient.api.Purchase;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.policy.NXPPolicyManager;
import com.callalin.platform.ui.store.vendor.google.NUIGoogleStoreVendorManager;

import kr.co.callalin.npaccount.jnisupport.GSWebJNISupport;
import kr.co.callalin.npaccount.urlcallsettings.NXPUrlCallSettingsManager;
import kr.co.callalin.npaccount.web.listener.GSWebListener;
import kr.co.callalin.npaccount.web.result.NXPToyWebResult;
import kr.co.callalin.toy.listener.NPListener;

import l8.SingleArgFunction;

/**
 * Single-argument callback that forwards the result to one of several handlers, chosen by
 * {@code selector}.
 */
public final class AccountMenuResultFunction implements SingleArgFunction {
    public final int selector;
    public final Object target;

    public AccountMenuResultFunction(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object v) {
        // Branches 1 and 4 both forward errors to a listener but with different types: an NUIError
        // goes with an NUILegacyListener, and an NXPError with an NPListener.
        switch (this.selector) {
            case 0:
                return NUIAccountMenuChangeState.onLoginResult((NUIAccountMenuChangeState) this.target, (NXToyResult) v);
            case 1:
                return NXPPolicyManager.forwardErrorToLegacyListener((NUILegacyListener) this.target, (NUIError) v);
            case 2:
                // Here the target is a String passed as the first argument, and the value must be
                // a billing-library Purchase.
                return NUIGoogleStoreVendorManager.successfulPurchaseResult((String) this.target, (Purchase) v);
            case 3:
                return GSWebJNISupport.receivedErrorCallback((GSWebListener) this.target, (NXPToyWebResult) v);
            default:
                return NXPUrlCallSettingsManager.forwardErrorToListener((NPListener) this.target, (NXPError) v);
        }
    }
}
