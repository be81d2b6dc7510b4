/*
 * First order step for promotion and recover transactions. It confirms with the vendor that the
 * product can be bought, records its price and currency in the stamp parameters, and marks the
 * transaction VendorChecked. It then picks the next step by product type; vendor errors or missing
 * details send the order to the fail state.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.vendor.interfaces.ProductInterface;
import com.callalin.platform.store.vendor.interfaces.VendorInterface;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPromotionVendorCheckState extends OrderState
{
	@Override void process(final Order order)
	{
		final Transaction transaction = order.getTransaction();

		ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] Checking the product is available.");

		String productId = transaction.getProductId();
		final VendorInterface vendorInstance = VendorHolder.get();

		vendorInstance.checkPurchasableProduct(productId, new VendorInterface.IABPurchasableProductCallback() {
			@Override
			public void onResult(ProductInterface productInfo, Constants.ErrorCode error)
			{
				if (error != null) {
					transaction.setError(Error.createError(error));
					order.setOrderState(new OrderFailState());
					return;
				}

				if (productInfo == null) {
					ToyLog.e("In OrderPromotionVendorCheckState, productDetails is null!!! internal logic error.");
					transaction.setError(Error.createError(Constants.ErrorCode.UnknownError));
					order.setOrderState(new OrderFailState());
					return;
				}

				JSONObject stampParameters = transaction.getStampParameters();
				try {
					// The price is sent as the string form of getPriceAmountMicros, so 1990000
					// becomes "1990000". A JSONException is only printed, and the order continues
					// without these fields.
					stampParameters.put("price", String.valueOf(productInfo.getPriceAmountMicros()));
					stampParameters.put("currency", productInfo.getPriceCurrencyCode());

				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				transaction.setStampParameters(stampParameters);
				transaction.setState(Transaction.State.VendorChecked);

				String type = productInfo.getType();

				// The vendor types "subs", "auto" and "subscription" all count as subscriptions
				// and go to the recover subscription issue state. Every other type is treated as
				// in-app and goes to the promotion issue state.
				if ("subs".equals(type) || "auto".equals(type) || "subscription".equals(type)) {
					transaction.setProductType(Transaction.Type.Subscription);
					order.setOrderState(new OrderRecoverSubscriptionIssueState());
				} else {
					transaction.setProductType(Transaction.Type.Inapp);
					order.setOrderState(new OrderPromotionIssueState());
				}
			}
		});
	}
}
