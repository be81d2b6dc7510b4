package com.callalin.platform.store.billing;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.request.NXToySubscriptionIssueRequest;
import com.callalin.platform.store.billing.result.NXToyIssueResult;
import com.callalin.platform.store.internal.Utility;

/**
 * Asks the server to issue a subscription id, then buys the subscription at the vendor.
 */
class OrderSubscriptionIssueState extends OrderState {
    final public static String ISSUE_TYPE_NORMAL = "normal";

    String getIssueType() {
        return ISSUE_TYPE_NORMAL;
    }

    OrderState getNextState() {
        return new OrderVendorPurchaseState();
    }

    @Override
    void process(final Order order) {
        final Transaction transaction = order.getTransaction();

        ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] Attempt to subscription issue request");

        if (!NexonStore.isInitialized()) {
            transaction.setError(Error.createError(Constants.ErrorCode.BillingIabNotInitializedError));
            order.setOrderState(new OrderFailState());
            return;
        }

        NXToySubscriptionIssueRequest request = new NXToySubscriptionIssueRequest(transaction.getUserId(),
                transaction.getProductId(),
                NexonStore.getClientId(),
                transaction.getMeta(),
                transaction.getServicePayload(),
                transaction.getStampParameters(),
                getIssueType());

        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                transaction.setError(Error.createError(Utility.wrappingToyErrorToStoreErrorCode(result.errorCode), result.errorText, result.errorDetail));
                order.setOrderState(new OrderFailState());
                return;
            }
            NXToyIssueResult issueResult = (NXToyIssueResult) result;
            if (Utility.isNullOrEmpty(issueResult.stamp_id) || Utility.isNullOrEmpty(issueResult.payload)) {
                ToyLog.e("subscription id or payload shouldn't be null. stampId:" + issueResult.stamp_id);
                transaction.setError(Constants.ErrorCode.ServerResponseInvalidError);
                order.setOrderState(new OrderFailState());
                return;
            }

            transaction.setPayload(issueResult.payload);
            transaction.setStampId(issueResult.stamp_id);
            transaction.setEncryptedUserId(issueResult.enc_user_id);
            transaction.setState(Transaction.State.Issued);
            order.setOrderState(getNextState());
        });
    }
}
