/*
 * Static entry points for store billing: product lookup, a purchasability check, payment, restore,
 * finishing and a test purchase. Product lookups and the test purchase call the vendor from
 * VendorHolder.get() directly, and the purchasability check posts a server request. Payment and
 * finish build a Transaction in a starting state and hand it to an Order, whose chain of states
 * drives it to a completed state before the caller's callback runs. Restore runs the in-app
 * restore and then the subscription restore, and merges their results. A loading bar is shown or
 * hidden around payment, restore and finish calls.
 */
package com.callalin.platform.store.billing;

import android.app.Activity;
import android.content.Intent;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.platform.store.billing.request.NXToyCheckCountryRequest;
import com.callalin.platform.store.billing.result.NXToyCheckCountryResult;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.vendor.interfaces.ProductInterface;
import com.callalin.platform.store.vendor.interfaces.PurchaseInterface;
import com.callalin.platform.store.vendor.interfaces.VendorInterface;
import com.callalin.platform.store.internal.LoadingProgressBar;
import com.callalin.platform.store.internal.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Billing {
    public interface RequestProductsCallback
    {
        void onRequestProductsCompleted(List<Product> productList, Error error);
    }

    /**
     * Cleans the requested IDs, asks the vendor for details, and answers with one list: a Product
     * for each ID the vendor returned, then a placeholder Product built from the bare ID for each
     * requested ID it did not return. For example, asking for "a" and "b" when only "a" comes back
     * gives [Product(a), Product("b")]. On a vendor error the list is empty and error is set.
     */
    public static void requestProducts(List<String> productIDs, final RequestProductsCallback requestProductsCallback) {
        List<String> mandatoryCheckedList = new ArrayList<>();

        if (false == Utility.isNullOrEmpty(productIDs)) {
            // The HashSet drops repeated IDs before trimming, so the order sent to the vendor may
            // differ from the caller's order. Null or empty input leaves the list empty, and the
            // empty list is still sent.
            HashSet<String> hashSet = new HashSet<>();
            hashSet.addAll(productIDs);

            for (String productId : hashSet) {
                productId = productId.trim();
                // IDs that are empty after trimming are dropped.
                if (Utility.isNotEmpty(productId)) {
                    mandatoryCheckedList.add(productId);
                }
            }
        }

        VendorHolder.get().requestProductDetails(mandatoryCheckedList, (productList, requestProductDetailsError) -> {
            final List<Product> productRequestResultList = new ArrayList<>();
            Error error = null;

            if (null != requestProductDetailsError) {
                ToyLog.e("in requestProducts, error:" + requestProductDetailsError);
                error = Error.createError(requestProductDetailsError);
            }
            else {
                // Starts from every requested ID and removes each one the vendor answered for, so
                // what remains are the IDs with no details.
                List<String> missingProductList = new ArrayList<>(mandatoryCheckedList);

                for (ProductInterface product : productList) {
                    Product productRequestResult = new Product(product);
                    productRequestResultList.add(productRequestResult);
                    missingProductList.remove(product.getProductId());
                }

                for (String missingProduct : missingProductList) {
                    Product productRequestResult = new Product(missingProduct);
                    productRequestResultList.add(productRequestResult);
                }
            }

            requestProductsCallback.onRequestProductsCompleted(productRequestResultList, error);
        });
    }

    public interface CheckPurchasableItemCallback
    {
        void onCompleted(StoreItem storeItem, Error error);
    }

    /**
     * Posts a check request for the item. It reports either an error with a null StoreItem, or a
     * StoreItem carrying the server's is_purchasable flag. No progress bar is involved.
     */
    public static void checkPurchasableItem(
            String clientId,
            String userId,
            final String itemCode,
            final CheckPurchasableItemCallback callback)
    {
        // create request
		NXToyCheckCountryRequest request = new NXToyCheckCountryRequest(clientId, userId, itemCode);

        // send request
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            // Any code other than SUCCESS ends here, passing the server's code, text and detail
            // through to the caller.
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                callback.onCompleted(null, Error.createError(result.errorCode, result.errorText, result.errorDetail));
                return;
            }
            // create result
            final NXToyCheckCountryResult checkCountryResult = (NXToyCheckCountryResult)result;
            // itemCode comes from the caller, not from the response.
            StoreItem storeItem = new StoreItem(itemCode, checkCountryResult.is_purchasable);
            callback.onCompleted(storeItem, null);
        });
    }

    public interface RequestPaymentCallback {
        void onRequestPaymentCompleted(Transaction transaction);
    }

    /**
     * Same as the six-argument form with no service payload.
     */
    @Deprecated
    public static void requestPayment(final String productId, final String userId, final JSONObject meta, final Activity activity, final RequestPaymentCallback requestPaymentCallback) {
        requestPayment(productId, userId, meta, null, activity, requestPaymentCallback);
    }

    /**
     * Older payment path. The transaction carries no stamp parameters, inflow path or inflow
     * transaction ID, and the bar is dismissed whenever the order completes, whatever the outcome.
     * A null callback is allowed here.
     */
    @Deprecated
    public static void requestPayment(final String productId,
                                      final String userId,
                                      final JSONObject meta,
                                      final JSONObject servicePayload,
                                      final Activity activity,
                                      final RequestPaymentCallback requestPaymentCallback) {
        LoadingProgressBar.show(activity);
        // A transaction in the Initialized state makes Order.process start at the vendor check
        // state.
        Transaction transaction = new Transaction(Transaction.State.Initialized)
                .setProductId(productId)
                .setUserId(userId)
                .setMeta(meta)
                .setServicePayload(servicePayload);

        Order order = new Order(transaction);
        order.setActivity(activity);
        order.process(new Order.ProcessCallback() {
            @Override
            public void onCompleted(Transaction transaction) {
                LoadingProgressBar.dismiss();
                if (null != requestPaymentCallback) {
                    requestPaymentCallback.onRequestPaymentCompleted(transaction);
                }
            }
        });
    }

    /**
     * Builds an Initialized transaction from paymentInfo, adds the item and character IDs as stamp
     * parameters, and runs it through an Order. The callback gets the order's own transaction
     * object once it reaches a completed state.
     */
    public static void requestPayment(final PaymentInfo paymentInfo, final Activity activity,
                                      final RequestPaymentCallback requestPaymentCallback) {
        LoadingProgressBar.show(activity);

        String itemId = paymentInfo.getItemId();
        String characterId = paymentInfo.getCharacterId();

        JSONObject stampParameters = new JSONObject();
        // Only non-empty IDs are added, so an empty JSON object is sent when both IDs are missing.
        // A JSONException is logged, and the payment goes on with whatever was already put.
        try {
            if(Utility.isNotEmpty(itemId))
                stampParameters.put("item_id",itemId);
            if(Utility.isNotEmpty(characterId))
                stampParameters.put("character_id",characterId);
        } catch (JSONException e) {
            ToyLog.e("in requestPayment exception: " + e.getMessage());
        }

        // Only this form carries the inflow path and inflow transaction ID; the deprecated forms
        // do not.
        Transaction transaction = new Transaction(Transaction.State.Initialized)
                .setProductId(paymentInfo.getProductId())
                .setUserId(paymentInfo.getUserId())
                .setMeta(paymentInfo.getMeta())
                .setServicePayload(paymentInfo.getServicePayload())
                .setInflowPath(paymentInfo.getInflowPath())
                .setInflowTransactionId(paymentInfo.getInflowTransactionId())
                .setStampParameters(stampParameters);

        Order order = new Order(transaction);
        order.setActivity(activity);
        order.process(new Order.ProcessCallback() {
            @Override
            public void onCompleted(Transaction transaction) {

                // The bar is hidden on any error. On success it is hidden only for products that
                // are not serverless; for serverless ones it is still showing after the callback
                // runs.
                if(null != transaction.getError()){
                    LoadingProgressBar.dismiss();
                }

                // 서버리스 상품이 아닌 경우에만
                if(null == transaction.getError() && !paymentInfo.isServerless()){
                    LoadingProgressBar.dismiss();
                }

                // Unlike the older form, this callback is called without a null check, so it must
                // not be null.
                requestPaymentCallback.onRequestPaymentCompleted(transaction);
            }
        });
    }

    public interface RestoreCallback {
        void onRestored(List<Transaction> transactionList);
    }

    /**
     *
     * @param showProgressIndicator : true일 경우, 프로그레스 인디케이터를 표시한다.
     * @param filterProductIds : 불완전 판매 검색에 반영할 ProductId List 입니다.
     */
    public static void restore(
            final Activity activity,
            final RestoreInfo restoreInfo,
            boolean showProgressIndicator,
            final Set<String> filterProductIds,
            final RestoreCallback restoreCallback) {

        if (showProgressIndicator ) {
            LoadingProgressBar.show(activity);
        }
        // Shared by both nested callbacks. In-app results are added first, then subscription
        // results, and the combined list goes to restoreCallback once.
        final List<Transaction> transactionList = new LinkedList<Transaction>();

        Restore.restore(restoreInfo, filterProductIds, new Restore.RestoreCallback() {
            @Override
            public void onRestored(List<Transaction> prevTransactionList) {
                transactionList.addAll(prevTransactionList);
                // The subscription restore starts only after the in-app restore has called back,
                // so the two never run at the same time.
                Restore.restoreSubscriptions(restoreInfo, filterProductIds, new Restore.RestoreCallback() {
                    @Override
                    public void onRestored(List<Transaction> prevTransactionList) {
                        LoadingProgressBar.dismiss();
                        transactionList.addAll(prevTransactionList);
                        restoreCallback.onRestored(transactionList);
                    }
                });
            }
        });
    }

    /**
     * Forwards the activity result, unchanged, to the vendor instance from VendorHolder.get().
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        VendorHolder.get().handleActivityResult(requestCode, resultCode, data);
    }

    public interface FinishCallback {
        void onFinished(Transaction transaction);
    }

    /**
     * Starts an order at the Verified state, which Order.process maps to the finish state, for the
     * in-app transaction named by stampToken. A null or empty token fails at once with
     * BillingParameterInvalidError, and no order is created. Both paths dismiss the loading bar,
     * which this method never shows, so a bar still showing from an earlier call is hidden.
     */
    public static void finish(final String stampToken, final FinishCallback finishCallback) {
        Transaction transaction = new Transaction(Transaction.State.Verified)
                .setProductType(Transaction.Type.Inapp)
                .setStampToken(stampToken);

        if (Utility.isNullOrEmpty(stampToken)) {
            LoadingProgressBar.dismiss();
            transaction.setError(Error.createError(Constants.ErrorCode.BillingParameterInvalidError));
            finishCallback.onFinished(transaction);
            return;
        }

        final Order order = new Order(transaction);
        order.process(new Order.ProcessCallback() {
            @Override
            public void onCompleted(Transaction transaction) {
                LoadingProgressBar.dismiss();
                finishCallback.onFinished(transaction);
            }
        });
    }

    /**
     * 게임에서 프로모션 구매를 테스트하기 위한 API 입니다.
     *
     * @param isPromotion true인 경우, 프로모션 아이템 결제를 시뮬레이션합니다.
     */
    public static void simulatePayment(final Activity activity, final String productId, boolean isPromotion, final RequestPaymentCallback callback)
    {
        // With isPromotion false the user ID stays null. With it true, a fixed byte string is
        // encrypted with the COMMON crypto type, and the hex form of the result is passed to the
        // vendor purchase as the encrypted user ID.
        String encryptedUserId = null;

        if (isPromotion) {
            NXCrypto nxCrypto = new NXCrypto();
            byte[] promoEncKeyBytes = "store.billing.simulate.promo".getBytes();

            byte[] encryptedBytes = nxCrypto.encrypt(promoEncKeyBytes, NXToyCryptoType.COMMON, 0L);
            encryptedUserId = NXByteUtil.bytesToHexString(encryptedBytes);
        }

        simulatePayment(activity, productId, encryptedUserId, callback);
    }


	/**
	 * Test purchase that goes through neither Order nor the billing server. It works only when the
	 * store type is "gps": it checks the product with the vendor, then buys it with an empty
	 * payload. The transaction is reported Failed on any vendor error and Canceled on a user
	 * cancel. On success it keeps the Initialized state, with the vendor's purchase data and
	 * consume token set.
	 */
	private static void simulatePayment(final Activity activity, final String productId, final String encryptedUserId, final RequestPaymentCallback callback)
	{
		final VendorInterface vendorInstance = VendorHolder.get();
		final Transaction transaction = new Transaction(Transaction.State.Initialized);

		transaction.setProductId(productId);
		transaction.setProductType(Transaction.Type.Inapp);
		if (! "gps".equals(vendorInstance.getStoreType())) {
			transaction.setError(Error.createError(Constants.ErrorCode.BillingVendorServiceUnavailableError));
			transaction.setState(Transaction.State.Failed);
			callback.onRequestPaymentCompleted(transaction);

			ToyLog.d("Simulate purchase service unavailable in store");

			return;
		}

		vendorInstance.checkPurchasableProduct(productId, new VendorInterface.IABPurchasableProductCallback() {
			@Override
			public void onResult(ProductInterface productInfo, Constants.ErrorCode error) {
				if (error != null) {
					transaction.setError(Error.createError(error));
					transaction.setState(Transaction.State.Failed);
					callback.onRequestPaymentCompleted(transaction);
					return;
				}

				// No error but no product details is treated as UnknownError.
				if (productInfo == null) {
					ToyLog.d("In OrderVendorCheckState, productDetails is null!!! internal logic error.");
					transaction.setState(Transaction.State.Failed);
					transaction.setError(Error.createError(Constants.ErrorCode.UnknownError));
					callback.onRequestPaymentCompleted(transaction);
					return;
				}

				vendorInstance.purchaseProduct(activity, productId, "", encryptedUserId, new VendorInterface.IABPurchaseCallback() {
					@Override
					public void onSuccess(PurchaseInterface purchaseInfo) {
						ToyLog.d("Simulate Vendor purchase succeed.");

						transaction.setPurchaseData(purchaseInfo.getPurchaseData());
						transaction.setConsumeToken(purchaseInfo.getConsumeToken());

						callback.onRequestPaymentCompleted(transaction);
					}

					@Override
					public void onFailed(final Constants.ErrorCode error) {
						ToyLog.d("Simulate Vendor purchase failure.");

						transaction.setError(Error.createError(error));

						// A user cancel is reported as Canceled rather than Failed, still with the
						// error attached.
						if (error == Constants.ErrorCode.BillingVendorPurchaseUserCancel) {
							transaction.setState(Transaction.State.Canceled);
						} else {
							transaction.setState(Transaction.State.Failed);
						}

						callback.onRequestPaymentCompleted(transaction);
					}
				});
			}
		});
	}
}
