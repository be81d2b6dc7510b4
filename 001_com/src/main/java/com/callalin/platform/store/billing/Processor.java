package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;

/**
 * Called with the transaction before every order state runs.
 */
class Processor {
    static void willProcess(Transaction transaction) {
        ToyLog.dd("[Processor] state:" + transaction.getState() + ", productId:" + transaction.getProductId());
    }
}
