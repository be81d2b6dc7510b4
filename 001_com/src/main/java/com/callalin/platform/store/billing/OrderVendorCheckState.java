package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.vendor.interfaces.VendorInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the product with the vendor for a normal purchase, records its price and currency, then
 * picks the issue state by product type.
 */
class OrderVendorCheckState extends OrderState {
    @Override
    void process(final Order order) {
        final Transaction transaction = order.getTransaction();

        ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] Checking the product is available.");

        VendorHolder.get().checkPurchasableProduct(transaction.getProductId(), (productInfo, error) -> {
            if (error != null) {
                transaction.setError(Error.createError(error));
                order.setOrderState(new OrderFailState());
                return;
            }

            if (productInfo == null) {
                transaction.setError(Error.createError(Constants.ErrorCode.UnknownError));
                order.setOrderState(new OrderFailState());
                return;
            }

            JSONObject stampParameters = transaction.getStampParameters();
            try {
                stampParameters.put("price", String.valueOf(productInfo.getPriceAmountMicros()));
                stampParameters.put("currency", productInfo.getPriceCurrencyCode());
            } catch (JSONException e) {
                ToyLog.e("In OrderVendorCheckState, exception:" + e.getMessage());
            }
            transaction.setStampParameters(stampParameters);
            transaction.setState(Transaction.State.VendorChecked);

            String type = productInfo.getType();
            if ("subs".equals(type) || "auto".equals(type) || "subscription".equals(type)) {
                transaction.setProductType(Transaction.Type.Subscription);
                order.setOrderState(new OrderSubscriptionIssueState());
            } else {
                transaction.setProductType(Transaction.Type.Inapp);
                order.setOrderState(new OrderIssueState());
            }
        });
    }
}
