/*
 * Acts as a one-argument function whose behaviour is chosen by caseId alone. It captures no
 * target, so each case casts the incoming argument to the type its static handler expects and
 * returns that handler's result.
 */
package com.callalin.platform.ui.auth.migration.arena.fragment;

import android.view.View;

import com.android.billingclient.api.Purchase;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.plate.view.NUIBasePlateDialog;
import com.callalin.platform.ui.store.vendor.google.NUIGoogleStoreVendorManager;

import io.lorralor.sharedmodule.Platform;

import kotlin.jvm.functions.Function1;

import y7.V_2;

public final class ResultFunctionDispatcher implements Function1 {
    public final int caseId;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any id beyond 2 reaches Platform.c, and an argument of the wrong type throws
        // ClassCastException when invoked.
        switch (caseId) {
            case 0:
                return NUIArenaAccountSignUpFragment.applyToView((View) obj);
            case 1:
                return NUIBasePlateDialog.handleError((NUIError) obj);
            case 2:
                return NUIGoogleStoreVendorManager.mapAlreadyOwnedPurchase((Purchase) obj);
            default:
                return Platform.c((V_2.a_2) obj);
        }
    }

    public ResultFunctionDispatcher(int i) {
        this.caseId = i;
    }
}
