package com.callalin.platform.store.billing;

/**
 * Passes on the store's notice that purchases were made outside the app to the one callback set.
 */
public class OutOfAppPurchasesProcessor {
    public interface Callback {
        void onUpdated();
    }

    private static final OutOfAppPurchasesProcessor INSTANCE = new OutOfAppPurchasesProcessor();
    private Callback callback;

    public static OutOfAppPurchasesProcessor getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void onUpdated() {
        Callback current = callback;
        if (current != null) {
            current.onUpdated();
        }
    }
}
