/*
 * Implements a two-argument Kotlin function whose behaviour depends on kind, returning the chosen
 * handler's value unchanged. Kind 0 passes a list and string to the policy-result notifier with a
 * listener target. Kind 1 passes a string and int to the turnstile's login-cancel handler. Any
 * other kind passes a byte array and int to NUIObd.writeToStream with a stream target. The
 * arguments must match the kind, or the casts fail, and a null Integer throws NullPointerException
 * on unboxing.
 */
package com.callalin.platform.ui.auth.terms;

import com.callalin.platform.ui.auth.turnstile.NUITurnstile;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.obd.NUIObd;

import java.io.ByteArrayOutputStream;
import java.util.List;

import kotlin.jvm.functions.Function2;

public final class TermsFunctionInvoker implements Function2 {
    public final int kind;
    public final Object target;

    public TermsFunctionInvoker(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object w;
        switch (this.kind) {
            case 0:
                w = NUILegacyCompatibleTerms.notifyPolicyResult((NUILegacyListener) this.target, (List) obj, (String) obj2);
                break;
            case 1:
                w = NUITurnstile.onLoginCancelled((NUITurnstile) this.target, (String) obj, ((Integer) obj2).intValue());
                break;
            default:
                w = NUIObd.writeToStream((ByteArrayOutputStream) this.target, (byte[]) obj, ((Integer) obj2).intValue());
                break;
        }
        return w;
    }
}
