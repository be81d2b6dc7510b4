package io.lorralor.sharedmodule.manager;

import java.util.List;

import kr.co.callalin.npaccount.obd.NPObd;
import kr.co.callalin.toy.listener.NPListener;

public final class ThinkerCallbackAdapter implements kotlin.jvm.functions.Function2 {
    // Selects which of the shared function bodies invoke runs.
    public final int variant;
    public final Object callback;

    public ThinkerCallbackAdapter(int variant, Object callback) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Variant 0 expects (List, Throwable) with an kotlin.jvm.functions.Function0 callback; every other value expects
        // (Integer, String) with an NPListener.
        switch (variant) {
            case 0:
                {
                    List list = (List) first;
                    Throwable e = (Throwable) second;
                    return KmmThinkerDataManager.handleThinkerResult((kotlin.jvm.functions.Function0) callback, list, e);
                }
            default:
                {
                    // Unboxing a null first argument throws NullPointerException.
                    int intValue = (Integer) first;
                    String s = (String) second;
                    return NPObd.handleObdResult((NPListener) callback, intValue, s);
                }
        }
    }
}
