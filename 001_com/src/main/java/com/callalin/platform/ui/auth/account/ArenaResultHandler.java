/*
 * Adapts one Function1 callback to two result handlers. One constructor builds a handler that
 * passes an NXToyResult to NUIArenaAccount.handleServiceListResult together with a deletion
 * callback. The other passes it to NXPArena2FAProvider.onAuthResult together with authentication
 * info. The chosen constructor fixes kind, and invoke switches on kind to cast owner and payload
 * back to the types that constructor took.
 */
package com.callalin.platform.ui.auth.account;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.security.otp.NXPArena2FAProvider;

import kotlin.jvm.functions.Function1;

/**
 * Forwards a request result to the handler selected by {@code kind}.
 */
public final class ArenaResultHandler implements Function1 {

    /**
     * Set only to 0 or 1 by the constructors, and invoke treats every value other than 0 the same
     * as 1.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Activity activity;

    public ArenaResultHandler(NUIArenaAccount owner, NUIAccountDeletionCallback payload, Activity activity) {
        this.kind = 0;
        this.owner = owner;
        this.payload = payload;
        this.activity = activity;
    }

    public ArenaResultHandler(NXPArena2FAProvider owner, Activity activity, NXPProviderAuthenticationInfo payload) {
        this.kind = 1;
        this.owner = owner;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0: {
                NUIAccountDeletionCallback callback = (NUIAccountDeletionCallback) this.payload;
                // The argument must be an NXToyResult, or the cast throws ClassCastException.
                NXToyResult result = (NXToyResult) argument;
                return NUIArenaAccount.handleServiceListResult((NUIArenaAccount) this.owner, callback, this.activity, result);
            }
            // Reached for kind 1. The casts hold because the second constructor stores an
            // NXPArena2FAProvider as owner and an NXPProviderAuthenticationInfo as payload.
            default: {
                NXPProviderAuthenticationInfo info = (NXPProviderAuthenticationInfo) this.payload;
                NXToyResult result = (NXToyResult) argument;
                return NXPArena2FAProvider.onAuthResult((NXPArena2FAProvider) this.owner, this.activity, info, result);
            }
        }
    }
}
