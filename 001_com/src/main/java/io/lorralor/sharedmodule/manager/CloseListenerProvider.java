package io.lorralor.sharedmodule.manager;

import java.util.Map;

import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.web.GSInAppWeb;

public final class CloseListenerProvider implements kotlin.jvm.functions.Function0 {
    // Selects which of the shared function bodies invoke runs.
    public final int variant;
    public final Object callback;
    public final Object argument;

    /**
     * Unlike the chat providers, variant is the first constructor parameter here.
     */
    public CloseListenerProvider(int variant, Object callback, Object argument) {
        this.variant = variant;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // Variant 0 needs an kotlin.jvm.functions.Function2 callback and a Map; every other variant needs an
        // NPCloseListener and a GSInAppWeb argument.
        switch (variant) {
            case 0:
                return KmmParseCloud.notifyMap((kotlin.jvm.functions.Function2) callback, (Map) this.argument);
            default:
                {
                    GSInAppWeb web = (GSInAppWeb) this.argument;
                    return GSInAppWeb.handleClose((NPCloseListener) callback, web);
                }
        }
    }
}
