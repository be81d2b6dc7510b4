/*
 * Adapts a one-argument callback to one of four result handlers. invoke casts the stored target
 * and the incoming result to the types the chosen handler needs and returns whatever that handler
 * returns. The selector is fixed at construction, so the creator must pair it with a target of the
 * matching type.
 */
package com.callalin.platform.ui.auth.accountmenu.implement;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.policy.fundssettlement.NUIFundsSettlementAgeCheckDialog;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NPGetOoapEntitlementsResult;
import kr.co.callalin.npaccount.listener.NPGetOoapEntitlementsListener;
import kr.co.callalin.npaccount.obd.NPObd;
import kr.co.callalin.npaccount.obd.listener.NPObdDownloadResourceProgressListener;

import l8.SingleArgFunction;

/**
 * Single-argument callback that forwards the result to one of several handlers, chosen by
 * {@code selector}.
 */
public final class AccountMenuEntitlementFunction implements SingleArgFunction {
    public final int selector;
    public final Object target;

    public AccountMenuEntitlementFunction(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object result) {
        // Result types per branch: 0 takes an NUIError, 1 an NXToyResult, 2 an entitlements
        // result, and the default a String. A result of any other type throws ClassCastException
        // before the handler runs, while null passes the cast unchanged.
        switch (this.selector) {
            case 0: return NUIAccountMenuInitialState.onSignedOut((NUIAccountMenuInitialState) this.target, (NUIError) result);
            case 1: return NUIFundsSettlementAgeCheckDialog.forwardConfirmResult((NUIFundsSettlementAgeCheckDialog) this.target, (NXToyResult) result);
            case 2: return NPAccount.onGetOoapEntitlementsResult((NPGetOoapEntitlementsListener) this.target, (NPGetOoapEntitlementsResult) result);
            default: return NPObd.notifyDownloadProgress((NPObdDownloadResourceProgressListener) this.target, (String) result);
        }
    }
}
