/*
 * Routes a completed request result to one of two static handlers, passing the stored Function1
 * with it.
 */
package com.callalin.core_ktx.auth;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.NUIAuth;

import kotlin.jvm.functions.Function1;

/**
 * Adapts {@link NXToyRequestListener}.
 * type 0: {@link NXPAuth#relayUserSecurityInfoResult}.
 * any other type: {@link NUIAuth#handleLogoutResult}.
 */
public final class TokenCompleteAdapter implements NXToyRequestListener {
    public final int type;
    public final Function1 target;

    public TokenCompleteAdapter(int type, Function1 target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onComplete(NXToyResult result) {
        // Type 0 relays user security info; every other value, such as 1 or a negative number, is
        // treated as a logout result.
        switch (type) {
            case 0:
                NXPAuth.relayUserSecurityInfoResult(target, result);
                break;
            default:
                NUIAuth.handleLogoutResult(target, result);
                break;
        }
    }
}
