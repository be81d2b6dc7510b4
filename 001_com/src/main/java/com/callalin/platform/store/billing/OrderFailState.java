package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;

/**
 * Ends the order as Failed. An order that fails without an error gets UnknownError.
 */
class OrderFailState extends OrderState {
    @Override
    void process(Order order) {
        Transaction transaction = order.getTransaction();
        if (transaction.getError() == null) {
            transaction.setError(Error.createError(Constants.ErrorCode.UnknownError));
        }
        ToyLog.e("[Billing#" + order.getLoggerSerialNumber() + "] failed. error:" + transaction.getError());
        transaction.setState(Transaction.State.Failed);
    }
}
