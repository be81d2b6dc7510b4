package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.internal.Utility;

/**
 * Entry for a transaction the stamp server reports as paid (restore): it must carry the stamp
 * token the game verifies with.
 */
class OrderRefreshTokenState extends OrderState {
    @Override
    void process(Order order) {
        Transaction transaction = order.getTransaction();
        if (Utility.isNullOrEmpty(transaction.getStampToken())) {
            ToyLog.e("[Billing#" + order.getLoggerSerialNumber() + "] stamp token is empty.");
            transaction.setError(Constants.ErrorCode.ServerResponseInvalidError);
            order.setOrderState(new OrderFailState());
            return;
        }
        order.setOrderState(new OrderCompletePaymentState());
    }
}
