/*
 * Packs four unrelated two-argument callbacks into one Function2. The selector fixed at
 * construction picks which static method gets the stored target and the two invoke arguments, each
 * cast to the types that method expects.
 */
package com.callalin.platform.ui.auth.msu;

import android.app.Activity;

import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate;
import com.callalin.platform.ui.auth.inappaccount.di.InAppAccountDependencies;
import com.callalin.platform.ui.auth.provider.kr.deletion.NXPNexonOtp;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.listener.NPListener;

import functions.Function2;

public final class MsuDispatcher implements Function2 {
    public final int selector;
    public final Object target;

    public MsuDispatcher(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Any selector other than 0, 1 or 2 falls to the default branch, so target must then be an
        // NPListener.
        switch (this.selector) {
            case 0:
                // Here second is unboxed with intValue, so a null second throws
                // NullPointerException; the other branches pass the Integer as it is.
                return NUIMsuEmailAuth.onCloseCancelled((NUIMsuEmailAuth) this.target, (String) first, ((Integer) second).intValue());
            case 1:
                return NXPNexonOtp.runAuthenticateCancel((NXPNexonOtp) this.target, (String) first, (Integer) second);
            case 2:
                return InAppAccountDependencies.createChangeAccountFlow((InAppAccountDependencies) this.target, (NUILoginViewDelegate) first, (Activity) second);
            default:
                return NPAccount.notifyListenerResult((NPListener) this.target, (Integer) first, (String) second);
        }
    }
}
