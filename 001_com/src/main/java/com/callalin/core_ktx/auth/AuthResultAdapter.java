package com.callalin.core_ktx.auth;

import android.os.Bundle;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.NUIAuth;

import kr.co.callalin.android.sns.NPAuthListener;

import kotlin.jvm.functions.Function1;

/**
 * Adapter for {@link NPAuthListener} and {@link NXToyRequestListener}.
 *
 * <p>{@link NPAuthListener} results go to {@link NUIAuth#onSModeResetPasswordResult} when
 * {@code type} is 1 and to {@link NUIAuth#onNModeCancelResult} otherwise;
 * {@link NXToyRequestListener} results always go to {@link NXPAuth#relayUserSecurityInfoResultC}.</p>
 */
public final class AuthResultAdapter implements NPAuthListener, NXToyRequestListener {
    public final int type;
    public final Function1 target;

    public AuthResultAdapter(int type, Function1 target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onResult(int resultCode, String message, Bundle params) {
        // Only type 1 is the S-mode reset; every other value, including 0, takes the N-mode cancel
        // path.
        if (type == 1) {
            NUIAuth.onSModeResetPasswordResult(target, resultCode, message, params);
        } else {
            NUIAuth.onNModeCancelResult(target, resultCode, message, params);
        }
    }

    /**
     * Ignores type: every request result goes to the same relay, whichever auth callback the
     * instance was built for.
     */
    @Override
    public void onComplete(NXToyResult result) {
        NXPAuth.relayUserSecurityInfoResultC(target, result);
    }
}
