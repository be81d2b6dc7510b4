/*
 * Wraps one of three deferred calls in a NoArgFunction and picks it by variant. Variant 0 builds
 * encrypted shared preferences for a file name, 1 calls
 * NUIBillingUniversalSystem.getOrderStates$lambda$0, and any other value calls KmmBYOUManager.c.
 * invoke casts each field to the type its constructor stored there.
 */
package com.callalin.core.preference;

import android.app.Activity;
import android.content.Context;

import com.callalin.platform.ui.store.NUIStoreViewDelegate;
import com.callalin.platform.ui.store.billing.system.NUIBillingUniversalSystem;
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction;

import io.lorralor.sharedmodule.manager.KmmBYOUManager;
import io.lorralor.sharedmodule.model.KmmInvitedUser;

import function.NoArgFunction;

public final class SupplierTask implements NoArgFunction {
    public final Object firstArg;
    public final Object owner;
    public final Object secondArg;
    public final int variant;

    /**
     * The parameters are stored crosswise: field firstArg takes the secondArg parameter, so
     * variant 0 expects the file name as secondArg and the NXPEncryptedSharedPreferences as
     * firstArg.
     */
    public SupplierTask(int variant, Context owner, Object secondArg, Object firstArg) {
        this.variant = variant;
        this.owner = owner;
        this.firstArg = secondArg;
        this.secondArg = firstArg;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                String fileName = (String) this.firstArg;
                NXPEncryptedSharedPreferences this$0 = (NXPEncryptedSharedPreferences) this.secondArg;
                return NXPEncryptedSharedPreferences.createSharedPreferencesDelegate$lambda$1((Context) owner, fileName, this$0);
            case 1:
                return NUIBillingUniversalSystem.getOrderStates$lambda$0((Activity) owner, (NUIStoreMutableTransaction) this.firstArg, (NUIStoreViewDelegate) this.secondArg);
            default:
                String userId = (String) this.firstArg;
                return KmmBYOUManager.c(owner, (KmmInvitedUser) this.secondArg, userId);
        }
    }

    /**
     * Always builds variant 2, with field firstArg holding userId and secondArg holding the
     * invited user.
     */
    public SupplierTask(Object data, KmmInvitedUser dataInvited, String userId) {
        this.variant = 2;
        this.owner = data;
        this.secondArg = dataInvited;
        this.firstArg = userId;
    }
}
