/*
 * Deferred notification stored as a zero-argument Kotlin function: the constructor keeps a
 * two-argument callback, an untyped argument and a variant, and invoke passes both to the handler
 * that variant selects.
 */
package io.lorralor.sharedmodule.manager;

import io.lorralor.sharedmodule.model.KmmChatSession;

public final class ChatbotLinkProvider implements kotlin.jvm.functions.Function0 {
    // Selects which of the shared function bodies invoke runs.
    public final int variant;
    public final kotlin.jvm.functions.Function2 callback;
    public final Object argument;

    public ChatbotLinkProvider(kotlin.jvm.functions.Function2 callback, Object argument, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                // Variant 0 expects argument to be a String and uses a chatbot-link notifier; a
                // wrong type fails at invoke time.
                return KmmParseCloud$validateAndGetChatbotLinkWithCallback$1.notifyChatbotLink(callback, (String) argument);
            default:
                // Every non-zero variant expects a KmmChatSession argument.
                return KmmParseCloud.notifyChatSessionResult(callback, (KmmChatSession) argument);
        }
    }
}
