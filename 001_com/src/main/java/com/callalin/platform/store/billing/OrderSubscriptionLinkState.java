package com.callalin.platform.store.billing;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.request.NXToySubscriptionLinkRequest;
import com.callalin.platform.store.billing.result.NXToySubscriptionLinkResult;
import com.callalin.platform.store.internal.Utility;

/**
 * Sends the store's subscription purchase to the server to link it with its subscription id.
 */
class OrderSubscriptionLinkState extends OrderState {
    @Override
    void process(final Order order) {
        final Transaction transaction = order.getTransaction();

        ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] Attempt to subscription link");

        if (Utility.isNullOrEmpty(transaction.getStampId()) || Utility.isNullOrEmpty(transaction.getPurchaseData())) {
            transaction.setError(Error.createError(Constants.ErrorCode.ParameterInvalidError));
            order.setOrderState(new OrderFailState());
            return;
        }

        NXToyRequestPostman.getInstance().postRequest(new NXToySubscriptionLinkRequest(transaction.getStampId(), transaction.getPurchaseData()), result -> {
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                transaction.setError(Error.createError(Utility.wrappingToyErrorToStoreErrorCode(result.errorCode), result.errorText, result.errorDetail));
                order.setOrderState(new OrderFailState());
                return;
            }
            NXToySubscriptionLinkResult linkResult = (NXToySubscriptionLinkResult) result;
            if (Utility.isNotEmpty(linkResult.user_id)) {
                transaction.setUserId(linkResult.user_id);
            }
            transaction.setState(Transaction.State.Purchased);
            order.setOrderState(new OrderVendorPreConsumeState());
        });
    }
}
