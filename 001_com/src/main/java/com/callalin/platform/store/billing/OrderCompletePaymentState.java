package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;

/**
 * The purchase is paid, verified by the stamp server and cleared at the store: the transaction
 * becomes PaymentCompleted, which ends the order.
 */
class OrderCompletePaymentState extends OrderState {
    @Override
    void process(Order order) {
        ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] payment completed.");
        order.getTransaction().setState(Transaction.State.PaymentCompleted);
    }
}
