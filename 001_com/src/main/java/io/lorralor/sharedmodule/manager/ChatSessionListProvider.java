/*
 * Deferred notification packaged as a zero-argument Kotlin function: the constructor stores a
 * two-argument callback, one untyped argument and a variant, and invoke passes callback and
 * argument to a KmmParseCloud notify method chosen by variant.
 */
package io.lorralor.sharedmodule.manager;

import io.lorralor.sharedmodule.model.KmmChatSession;

import java.util.List;

public final class ChatSessionListProvider implements kotlin.jvm.functions.Function0 {
    // Selects which of the shared function bodies invoke runs.
    public final int variant;
    public final kotlin.jvm.functions.Function2 callback;
    public final Object argument;

    public ChatSessionListProvider(kotlin.jvm.functions.Function2 callback, Object argument, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                // Variant 0 needs argument to be a List; the cast fails only at invoke time, not
                // at construction.
                return KmmParseCloud.notifyList(callback, (List) argument);
            default:
                // Every non-zero variant needs a KmmChatSession argument.
                return KmmParseCloud.notifyChatSession(callback, (KmmChatSession) argument);
        }
    }
}
