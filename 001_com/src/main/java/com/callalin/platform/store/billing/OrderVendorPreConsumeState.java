package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.internal.Utility;

/**
 * The stamp server has taken the purchase. Without a consume token there is nothing to clear at
 * the store, so the payment completes at once; otherwise the store purchase is consumed first.
 */
class OrderVendorPreConsumeState extends OrderState {
    @Override
    void process(Order order) {
        Transaction transaction = order.getTransaction();
        if (Utility.isNullOrEmpty(transaction.getConsumeToken())) {
            ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] no consume token, skip vendor consume.");
            order.setOrderState(new OrderCompletePaymentState());
            return;
        }
        order.setOrderState(new OrderConsumeState());
    }
}
