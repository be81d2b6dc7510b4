/*
 * Wraps a Function1 delegate and hands it, together with the incoming result, to a static
 * forwarder picked by kind. Kind 0 casts the result to NXToyResult for
 * NUIFundsSettlement.forwardResult, and every other kind casts it to NUIError for
 * NUIPush.forwardError; a result of the wrong type throws ClassCastException.
 */
package com.callalin.platform.ui.policy.fundssettlement;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.push.NUIPush;

import kotlin.jvm.functions.Function1;

/**
 * Passes a result on to the handler selected by {@code kind}.
 */
public final class ForwardingCallback implements Function1 {
    public final int kind;
    public final Function1 delegate;

    public ForwardingCallback(int kind, Function1 delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object result) {
        switch (kind) {
            case 0:
                return NUIFundsSettlement.forwardResult(this.delegate, (NXToyResult) result);
            default:
                return NUIPush.forwardError(this.delegate, (NUIError) result);
        }
    }
}
