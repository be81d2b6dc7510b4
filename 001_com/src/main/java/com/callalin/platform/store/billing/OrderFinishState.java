package com.callalin.platform.store.billing;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.request.NXToyFinishRequest;
import com.callalin.platform.store.internal.Utility;

/**
 * Tells the stamp server that the verified purchase was delivered (serverless finish).
 */
class OrderFinishState extends OrderState {
    @Override
    void process(final Order order) {
        final Transaction transaction = order.getTransaction();

        ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] Attempt to finish request");

        NXToyRequestPostman.getInstance().postRequest(new NXToyFinishRequest(transaction.getStampToken()), result -> {
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                transaction.setError(Error.createError(Utility.wrappingToyErrorToStoreErrorCode(result.errorCode), result.errorText, result.errorDetail));
                order.setOrderState(new OrderFailState());
                return;
            }
            transaction.setState(Transaction.State.Finished);
            order.setOrderState(new OrderCompleteState());
        });
    }
}
