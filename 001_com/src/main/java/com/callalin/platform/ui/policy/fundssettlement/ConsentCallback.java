/*
 * Routes one result to one of two receivers chosen by kind. With kind 0, the target is treated as
 * an NUIFundsSettlementAgeCheckDialog, the result goes in as an NXToyResult, and Unit is returned.
 * Every other kind passes the target as a consent-state listener and the result as an NUIError to
 * NPAccount.onUserConsentStateResult, returning its value.
 */
package com.callalin.platform.ui.policy.fundssettlement;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.model.NUIError;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.listener.NXPUserConsentStateListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes a result on to the target selected by {@code kind}.
 */
public final class ConsentCallback implements Function1 {
    public final int kind;
    public final Object target;

    public ConsentCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object result) {
        switch (kind) {
            case 0:
                ((NUIFundsSettlementAgeCheckDialog) this.target).handleResult((NXToyResult) result);
                return Unit.INSTANCE;
            default:
                return NPAccount.onUserConsentStateResult((NXPUserConsentStateListener) this.target, (NUIError) result);
        }
    }
}
