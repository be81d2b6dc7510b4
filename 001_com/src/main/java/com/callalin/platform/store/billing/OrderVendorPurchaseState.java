package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.vendor.interfaces.PurchaseInterface;
import com.callalin.platform.store.vendor.interfaces.VendorInterface;

/**
 * Buys the issued product at the vendor. A paid purchase goes on to the stamp server (subscriptions
 * through the link state); a user cancel ends the order Canceled, any other failure Failed.
 */
class OrderVendorPurchaseState extends OrderState {
    @Override
    void process(final Order order) {
        final Transaction transaction = order.getTransaction();

        ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] Attempt to vendor purchase");

        VendorHolder.get().purchaseProduct(order.getActivity(), transaction.getProductId(), transaction.getPayload(),
                transaction.getEncryptedUserId(), new VendorInterface.IABPurchaseCallback() {
            @Override
            public void onSuccess(PurchaseInterface purchase) {
                transaction.setPurchaseData(purchase.getPurchaseData());
                transaction.setConsumeToken(purchase.getConsumeToken());
                transaction.setState(Transaction.State.VendorPurchased);

                if (transaction.getProductType() == Transaction.Type.Subscription) {
                    order.setOrderState(new OrderSubscriptionLinkState());
                } else {
                    order.setOrderState(new OrderPurchaseState());
                }
            }

            @Override
            public void onFailed(Constants.ErrorCode errorCode) {
                transaction.setError(Error.createError(errorCode));
                if (errorCode == Constants.ErrorCode.BillingVendorPurchaseUserCancel) {
                    transaction.setState(Transaction.State.Canceled);
                    order.setOrderState(new OrderCompleteState());
                } else {
                    order.setOrderState(new OrderFailState());
                }
            }
        });
    }
}
