package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.vendor.interfaces.VendorInterface;
import com.callalin.platform.store.vendor.interfaces.VendorSubscriptionInterface;

/**
 * Clears the purchase at the store: an in-app item is consumed, a subscription acknowledged. The
 * stamp server already holds the purchase, so a failure here is logged and the payment still
 * completes; restore picks the purchase up again later.
 */
class OrderConsumeState extends OrderState {
    @Override
    void process(final Order order) {
        final Transaction transaction = order.getTransaction();
        VendorInterface vendor = VendorHolder.get();

        VendorInterface.IABConsumeCallback callback = new VendorInterface.IABConsumeCallback() {
            @Override
            public void onSuccess() {
                ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] Success to consume at store");
                order.setOrderState(new OrderCompletePaymentState());
            }

            @Override
            public void onFailed(Constants.ErrorCode errorCode) {
                ToyLog.e("[Billing#" + order.getLoggerSerialNumber() + "] Failed to consume at store. error:" + errorCode);
                order.setOrderState(new OrderCompletePaymentState());
            }
        };

        if (transaction.getProductType() == Transaction.Type.Subscription && vendor instanceof VendorSubscriptionInterface) {
            ((VendorSubscriptionInterface) vendor).acknowledgePurchase(transaction.getConsumeToken(), callback);
        } else {
            vendor.consumeProduct(transaction.getConsumeToken(), callback);
        }
    }
}
