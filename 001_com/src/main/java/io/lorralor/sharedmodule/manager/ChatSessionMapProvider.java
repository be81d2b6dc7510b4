/*
 * Deferred notification held as a zero-argument Kotlin function: the constructor keeps a
 * two-argument callback, an untyped argument and a variant, and invoke passes both to a
 * KmmParseCloud method chosen by variant.
 */
package io.lorralor.sharedmodule.manager;

import io.lorralor.sharedmodule.model.KmmChatSession;

import java.util.LinkedHashMap;

public final class ChatSessionMapProvider implements kotlin.jvm.functions.Function0 {
    // Selects which of the shared function bodies invoke runs.
    public final int variant;
    public final kotlin.jvm.functions.Function2 callback;
    public final Object argument;

    public ChatSessionMapProvider(kotlin.jvm.functions.Function2 callback, Object argument, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    // Variant 0 requires a LinkedHashMap, not just any Map, otherwise
                    // ClassCastException is thrown when invoke runs.
                    LinkedHashMap map = (LinkedHashMap) this.argument;
                    return KmmParseCloud.notifyLinkedMap(callback, map);
                }
            default:
                // Any non-zero variant requires a KmmChatSession argument.
                return KmmParseCloud.notifyChatSessionUpdate(callback, (KmmChatSession) this.argument);
        }
    }
}
