package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;

/**
 * Gate run before each order state. Nothing here stops an order, so every state continues.
 */
class BreakPoint {
    interface BreakPointCallback {
        void onCompleted(Error error);
    }

    static void checkContinue(String stateName, boolean skip, BreakPointCallback callback) {
        if (!skip) {
            ToyLog.dd("[BreakPoint] " + stateName);
        }
        callback.onCompleted(null);
    }
}
