/*
 * Puts six different one-argument handlers behind the single SingleArgFunction interface. invoke
 * switches on the selector fixed at construction, casts the stored target and the incoming value,
 * and hands the chosen handler's return value back to the caller unchanged.
 */
package com.callalin.platform.ui.auth.accountmenu.implement;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.inappaccount.presentation.fragment.NUIInAppAccountFragment;
import com.callalin.platform.ui.auth.terms.NUILegacyCompatibleTerms;
import com.callalin.platform.ui.community.NUICommunityHomeType7PageRow;
import com.callalin.platform.ui.community.models.NUICommunityBanner;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.model.NUIError;

import io.lorralor.apptest.NexonGSMTKManager;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult;
import kr.co.callalin.toy.listener.NPListener;

import l8.SingleArgFunction;

/**
 * Single-argument callback that forwards the value to one of several handlers, chosen by
 * {@code selector}.
 */
public final class AccountMenuInvokeFunction implements SingleArgFunction {
    public final int selector;
    public final Object target;

    public AccountMenuInvokeFunction(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object v) {
        // Selectors 0 to 4 each have their own case. A value of 5, or any value outside that
        // range, goes to the products-result handler.
        switch (this.selector) {
            case 0:
                return NUIAccountMenuChangeState.showSignInFailedDialog((NUIAccountMenuChangeState) this.target, (NXToyResult) v);
            case 1:
                return NUIInAppAccountFragment.onSignOutCompleted((NUIInAppAccountFragment) this.target, (NUIError) v);
            case 2:
                // The target must be an NUILegacyListener, not an instance of the terms class
                // itself.
                return NUILegacyCompatibleTerms.notifyAgreementError((NUILegacyListener) this.target, (NUIError) v);
            case 3:
                return NUICommunityHomeType7PageRow.forwardBannerClick((NUICommunityHomeType7PageRow) this.target, (NUICommunityBanner) v);
            // Unlike the other branches, the value goes first. The stored target, itself a
            // SingleArgFunction, is passed second as the callback.
            case 4:
                SingleArgFunction callback = (SingleArgFunction) this.target;
                return NexonGSMTKManager.deliverResult((String) v, callback);
            default:
                return NPAccount.onRequestProductsResult((NPListener) this.target, (NXToyRequestProductsResult) v);
        }
    }
}
