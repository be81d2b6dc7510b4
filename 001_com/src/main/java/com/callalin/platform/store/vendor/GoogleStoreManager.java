/*
 * Connects the app's vendor, subscription and review interfaces to Google Play Billing through a
 * helper client. initializeIAB creates and connects that helper, and every later operation first
 * checks isReadyVendor; if the check fails, the operation reports a not-initialized error or an
 * empty result. checkPurchasableProduct caches the raw ProductDetails for a product id, and
 * purchaseProduct depends on that cache, so a product must be checked before it can be bought.
 * Billing response codes are mapped to ErrorCode values by a single lambda, and the callback of an
 * in-flight purchase is kept so that dispose can fail it.
 */
package com.callalin.platform.store.vendor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.LruCache;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.Constants;
import com.callalin.platform.store.billing.Constants.ErrorCode;
import com.callalin.platform.store.billing.OutOfAppPurchasesProcessor;
import com.callalin.platform.store.internal.Utility;
import com.callalin.platform.store.review.GoogleStoreReviewManager;
import com.callalin.platform.store.vendor.client.GooglePlayBillingClientHelper;
import com.callalin.platform.store.vendor.interfaces.ProductInterface;
import com.callalin.platform.store.vendor.interfaces.PurchaseInterface;
import com.callalin.platform.store.vendor.interfaces.ReviewInterface;
import com.callalin.platform.store.vendor.interfaces.VendorInterface;
import com.callalin.platform.store.vendor.interfaces.VendorSubscriptionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class GoogleStoreManager implements VendorInterface, VendorSubscriptionInterface, ReviewInterface {

    /**
     * Callback of the purchase currently in flight. initiatePurchaseFlow sets it, each purchase
     * outcome clears it after reporting, and dispose fails it if it is still set.
     */
    private IABPurchaseCallback iabPurchaseCallback;
    /**
     * Null before initializeIAB and after dispose; isReadyVendor treats null as not ready.
     */
    private GooglePlayBillingClientHelper googleBillingClientHelper;
    /**
     * Format string with two %s slots, filled with the product id and then the app package name by
     * openSubscriptionManagement.
     */
    private final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
    private final String PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions";
    private final String PLAY_STORE_PAYMENT_METHODS_URL = "https://play.google.com/store/paymentmethods";
    /**
     * Product id to ProductDetails. Only checkPurchasableProduct writes to it and only
     * purchaseProduct reads from it, so an id evicted from the 20 entries must be checked again
     * before purchase.
     */
    private LruCache<String, ProductDetails> purchasableProductDetailsCache;

    /**
     * Maps a BillingClient response code to an ErrorCode. ERROR and any code not listed, including
     * OK, both become BillingVendorError; for example ITEM_ALREADY_OWNED becomes
     * BillingItemNotVendorConsumedError, the same code that onAlreadyOwned reports.
     */
    private Constants.ErrorCode.ConvertVendorCodeToErrorCode convertVendorCodeToErrorCode = vendorErrorCode -> {
        switch (vendorErrorCode) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return Constants.ErrorCode.BillingVendorServiceTimeout;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return Constants.ErrorCode.BillingVendorFeatureNotSupported;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return Constants.ErrorCode.BillingVendorServiceDisconnected;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return Constants.ErrorCode.BillingVendorPurchaseUserCancel;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return Constants.ErrorCode.BillingVendorServiceUnavailableError;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return Constants.ErrorCode.BillingVendorUnavailableError;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return Constants.ErrorCode.BillingVendorItemUnavailableError;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return Constants.ErrorCode.BillingVendorDeveloperError;
            case BillingClient.BillingResponseCode.ERROR:
                return Constants.ErrorCode.BillingVendorError;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return Constants.ErrorCode.BillingItemNotVendorConsumedError;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return Constants.ErrorCode.BillingVendorItemNotOwned;
            default:
                // Some wrong vendor code occurred
                return Constants.ErrorCode.BillingVendorError;
        }
    };

    /**
     * LruCache counts entries by default, so this holds at most 20 product details.
     */
    public GoogleStoreManager() {
        this.purchasableProductDetailsCache = new LruCache<>(20);
    }

    // initialize clientHelper
    // connect google play billing client service
    @Override
    public void initializeIAB(Context context, String clientId, final IABInitCallback callback) {
        // An already-connected helper is reused, so repeated calls report success without
        // reconnecting.
        if (this.isReadyVendor()) {
            callback.onSuccess();
            return;
        }

        // A helper that exists but is not ready is handled by state. While it is CONNECTING, the
        // call fails with in-progress so that a second connection is not started. When it is
        // DISCONNECTED or CLOSED, dispose fails any pending purchase and nulls the helper, and a
        // new helper is then built below.
        if (this.googleBillingClientHelper != null) {
            int connectionState = this.googleBillingClientHelper.getConnectionState();
            if (connectionState == BillingClient.ConnectionState.CONNECTING) {
                ToyLog.e("In initializeIAB, Failed to BillingClient setup Connecting.");
                ErrorCode errorCode = ErrorCode.BillingIabInProgressError;
                callback.onFailedToRequest(errorCode.getValue(), errorCode.getMessage());
                return;
            }
            if (connectionState == BillingClient.ConnectionState.DISCONNECTED || connectionState == BillingClient.ConnectionState.CLOSED) {
                ToyLog.e("In initializeIAB, Failed to BillingClient setup Close or Disconnected(." + connectionState + ")");
                this.dispose();
            }
        }

        ToyLog.d("google-store sdk version: [1.5.0]");
        ToyLog.d("[initializeIAB] Process initializeIAB, context:" + context + " clientId:" + clientId + " callback:" + callback);

        this.googleBillingClientHelper = new GooglePlayBillingClientHelper();
        // Purchases made outside the app only trigger a notification to
        // OutOfAppPurchasesProcessor; the purchase list itself is not passed on.
        this.googleBillingClientHelper.setOutOfAppPurchasesCallback(purchases -> {
            ToyLog.dd("In OutOfAppPurchaseCallback, Query outside app purchases were successful.");
            OutOfAppPurchasesProcessor.getInstance().onUpdated();
        });
        // The connection result arrives asynchronously. The caller's callback gets onSuccess or a
        // mapped error code, never both.
        this.googleBillingClientHelper.startServiceConnection(context, new GooglePlayBillingClientHelper.ConnectionCallback() {
            @Override
            public void onSuccess() {
                ToyLog.dd("In initializeIAB, BillingClientSetupFinished.");
                callback.onSuccess();
            }

            @Override
            public void onFailed(final BillingResult billingResult) {
                ToyLog.d("In initializeIAB, Failed to BillingClientSetupFinished. ResponseCode:" + billingResult.getResponseCode() + ", DebugMessage:" + billingResult.getDebugMessage());
                // The raw response code is converted so that callers see only ErrorCode values.
                ErrorCode errorCode = convertVendorCodeToErrorCode.convertCode(billingResult.getResponseCode());
                callback.onFailedToRequest(errorCode.getValue(), errorCode.getMessage());
            }
        });
    }

    @Override
    public void checkPurchasableProduct(final String productId, final IABPurchasableProductCallback callback) {
        ToyLog.dd("[checkPurchasableProduct] productId:" + productId + " callback:" + callback);

        // Readiness is checked before the id, so an uninitialized vendor reports not-initialized
        // even for an empty id.
        if (this.isNotReadyVendor()){
            callback.onResult(null, ErrorCode.BillingIabNotInitializedError);
            return;
        }

        if (Utility.isNullOrEmpty(productId)) {
            ToyLog.d("In checkPurchasableProduct, productId parameter is invalid. productId:" + productId);
            callback.onResult(null, ErrorCode.BillingParameterInvalidError);
            return;
        }

        // Only one id is queried, but the result below is still matched by id rather than taken as
        // the first element.
        List<String> productIds = Collections.singletonList(productId);
        this.googleBillingClientHelper.queryProductDetailsAsync(productIds, new GooglePlayBillingClientHelper.QueryProductDetailsCallback() {
            @Override
            public void onSuccess(final List<ProductDetails> productDetailsList) {
                ToyLog.dd("In checkPurchasableProduct, Finished queryProductDetails.");
                // Both a null and an empty result list mean the store does not offer the product.
                if (Utility.isNullOrEmpty(productDetailsList)){
                    ToyLog.e("In checkPurchasableProduct, productDetailsList is empty.");
                    callback.onResult(null, ErrorCode.BillingVendorItemUnavailableError);
                    return;
                }

                for (ProductDetails productDetails : productDetailsList) {
                    if (productId.equals(productDetails.getProductId())) {
                        ToyLog.dd("purchasable productDetails:" + productDetails);
                        // Product type "subs" gets the subscription wrapper and every other type
                        // gets the one-time wrapper. The raw details are cached under the
                        // requested id so that purchaseProduct can launch the flow without another
                        // query.
                        ProductInterface responseItem = ("subs".equals(productDetails.getProductType())) ? new GoogleStoreSubscriptionProductDetails(productDetails) : new GoogleStoreProductDetails(productDetails);
                        purchasableProductDetailsCache.put(productId, productDetails);
                        callback.onResult(responseItem, null);
                        return;
                    }
                }

                // No returned entry matched the id, so nothing is cached and the product is
                // reported as unavailable.
                callback.onResult(null, ErrorCode.BillingVendorItemUnavailableError);
            }

            @Override
            public void onFailed(final BillingResult billingResult) {
                ToyLog.d("In checkPurchasableProduct, Failed queryProductDetailsAsync. ResponseCode:" + billingResult.getResponseCode() + ", DebugMessage:" + billingResult.getDebugMessage());
                callback.onResult(null, convertVendorCodeToErrorCode.convertCode(billingResult.getResponseCode()));
            }
        });
    }

    // 구매할 상품을 매개변수로 넘겨 구매를 진행하고 결과를 반환한다.
    @Override
    public void purchaseProduct(final Activity activity, final String productId, final String payload, final String encryptedUserId, final IABPurchaseCallback callback) {
        ToyLog.dd("[purchaseProduct] productId:" + productId + " payload:" + payload + " activity:" + activity + " callback:" + callback);

        if (this.isNotReadyVendor()) {
            callback.onFailed(ErrorCode.BillingIabNotInitializedError);
            return;
        }

        if (Utility.isNullOrEmpty(productId)) {
            ToyLog.e("PurchaseProduct parameter is invalid.");
            callback.onFailed(ErrorCode.BillingParameterInvalidError);
            return;
        }

        // Requires an earlier successful checkPurchasableProduct for this id. A missing or evicted
        // entry fails as an invalid parameter rather than triggering a new query.
        ProductDetails purchasableProductDetails = purchasableProductDetailsCache.get(productId);
        if (purchasableProductDetails == null) {
            ToyLog.e("ProductDetails in PurchaseProduct parameter is invalid.");
            callback.onFailed(ErrorCode.BillingParameterInvalidError);
            return;
        }

        // Readiness, id and cache checks have all passed, so the helper is known to be non-null
        // inside initiatePurchaseFlow.
        this.initiatePurchaseFlow(activity, purchasableProductDetails, payload, encryptedUserId, callback);
    }

    private void initiatePurchaseFlow(Activity activity, final ProductDetails productDetails, String payload, String encryptedUserId, final IABPurchaseCallback callback){
        // Stored before the flow starts so that a dispose during the flow can still fail this
        // purchase; each outcome below clears it after calling back.
        this.iabPurchaseCallback = callback;
        // The stamp id comes from the base64 JSON payload and is empty when the payload is empty
        // or unreadable.
        String stampId = this.getStampIdFromDeveloperPayload(payload);

        // Captured now so that the successful purchase wrapper carries the product's type.
        final String productType = productDetails.getProductType();

        this.googleBillingClientHelper.initiatePurchaseFlow(activity, productDetails, encryptedUserId, stampId, new GooglePlayBillingClientHelper.PurchaseCallback() {
            @Override
            public void onSuccess(final Purchase purchase) {
                ToyLog.dd("In purchaseProduct, PurchasesUpdated(Vendor Purchase) successful. purchase:" + purchase);
                // This is the only outcome that hands a purchase object to the caller.
                callback.onSuccess(new GoogleStorePurchase(productType, purchase));
                iabPurchaseCallback = null;
            }

            @Override
            public void onPending(final Purchase purchase) {
                ToyLog.dd("In purchaseProduct, the purchase is in a PENDING state. purchase:" + purchase);
                // A pending purchase is reported as a failure with the pending code, and the
                // Purchase itself is not forwarded.
                callback.onFailed(ErrorCode.BillingVendorPurchasePendingTransaction);
                iabPurchaseCallback = null;
            }

            @Override
            public void onAlreadyOwned(final Purchase purchase) {
                ToyLog.dd("In purchaseProduct, the purchase is already owned. purchase:" + purchase);
                // Same error as a vendor ITEM_ALREADY_OWNED response, so callers handle both
                // alike.
                callback.onFailed(ErrorCode.BillingItemNotVendorConsumedError);
                iabPurchaseCallback = null;
            }

            @Override
            public void onUnhandled(final Purchase purchase) {
                ToyLog.dd("In purchaseProduct, the purchase is in a unhandled state. purchase:" + purchase);
                // A purchase in any state the helper does not classify ends here with its own
                // error code.
                callback.onFailed(ErrorCode.BillingVendorPurchaseUnhandledTransaction);
                iabPurchaseCallback = null;
            }

            @Override
            public void onFailed(final BillingResult billingResult) {
                ToyLog.d("In purchaseProduct, Failed Purchases. ResponseCode:" + billingResult.getResponseCode() + ", DebugMessage:"+ billingResult.getDebugMessage());
                ErrorCode errorCode = convertVendorCodeToErrorCode.convertCode(billingResult.getResponseCode());
                callback.onFailed(errorCode);
                iabPurchaseCallback = null;
            }

            @Override
            public void onNotAvailableSubscriptionOffer() {
                ToyLog.e("In purchaseProduct, Failed Purchases. unknown problem. can't request purchase flow.");
                // Reported as item unavailable because no usable subscription offer exists to
                // start the flow.
                ErrorCode errorCode = ErrorCode.BillingVendorItemUnavailableError;
                callback.onFailed(errorCode);
                iabPurchaseCallback = null;
            }
        });
    }

    //구매 토큰을 이용해서 구매 Consume을 진행한다.
    @Override
    public void consumeProduct(final String consumeToken, final IABConsumeCallback callback) {
        ToyLog.dd("[consumeProduct] consumeToken:" + consumeToken + " callback:" + callback);
        // The callback may be null here, and every branch guards it, so a caller can consume
        // without waiting for a result.
        if (this.isNotReadyVendor()) {
            if (callback != null) {
                callback.onFailed(ErrorCode.BillingIabNotInitializedError);
            }
            return;
        }

        if (Utility.isNullOrEmpty(consumeToken)) {
            if (callback != null) {
                callback.onFailed(ErrorCode.BillingParameterInvalidError);
            }
            return;
        }

        // The purchase token returned on success is not forwarded; the caller only learns that the
        // consume succeeded.
        this.googleBillingClientHelper.consumeAsync(consumeToken, new GooglePlayBillingClientHelper.ConsumeCallback() {
            @Override
            public void onSuccess(final String purchaseToken) {
                ToyLog.dd("In consumeProduct, Finished consume.");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(final BillingResult billingResult) {
                ToyLog.d("In consumeProduct, Failed consume. ResponseCode:" + billingResult.getResponseCode() + ", DebugMessage:" + billingResult.getDebugMessage());
                if (callback != null) {
                    ErrorCode errorCode = convertVendorCodeToErrorCode.convertCode(billingResult.getResponseCode());
                    callback.onFailed(errorCode);
                }
            }
        });
    }

    //상품 상세 정보를 조회한다.
    @Override
    public void requestProductDetails(final List<String> productIds, final IABProductDetailsCallback callback) {
        ToyLog.dd("[requestProductDetails] productIds" + productIds + " callback:" + callback);

        if (this.isNotReadyVendor()) {
            // Failures return an empty list together with the error rather than null.
            callback.onResult(new ArrayList<>(), ErrorCode.BillingIabNotInitializedError);
            return;
        }

        // An empty id list is rejected before any query is made.
        if (productIds.isEmpty()) {
            callback.onResult(new ArrayList<>(), ErrorCode.BillingParameterInvalidError);
            return;
        }

        this.googleBillingClientHelper.queryProductDetailsAsync(productIds, new GooglePlayBillingClientHelper.QueryProductDetailsCallback() {

            @Override
            public void onSuccess(final List<ProductDetails> productDetailsList) {
                ToyLog.dd("In requestProductDetails, Finished queryProductDetailsAsync. ProductDetails result list count:" + productDetailsList.size());
                List<ProductInterface> responseProductDetails = new ArrayList<>();
                for (ProductDetails detail : productDetailsList) {
                    ToyLog.dd("detail : " + detail );
                    // Same type split as checkPurchasableProduct, but nothing is cached here, so
                    // ids fetched only through this method cannot yet be purchased.
                    ProductInterface responseItem = ("subs".equals(detail.getProductType())) ? new GoogleStoreSubscriptionProductDetails(detail) : new GoogleStoreProductDetails(detail);
                    responseProductDetails.add(responseItem);
                }

                callback.onResult(responseProductDetails, null);
            }

            @Override
            public void onFailed(final BillingResult billingResult) {
                ToyLog.d("In requestProductDetails, Failed queryProductDetailsAsync. ResponseCode:" + billingResult.getResponseCode() + ", DebugMessage:" + billingResult.getDebugMessage());
                callback.onResult(new ArrayList<>(), convertVendorCodeToErrorCode.convertCode(billingResult.getResponseCode()));
            }
        });
    }

    //일회성 상품에 대해서 구매내역을 쿼리한다.
    @Override
    public void queryPurchases(final IABQueryPurchasesCallback callback) {
        ToyLog.dd("[queryPurchases] callback:" + callback);
        if (this.isNotReadyVendor()) {
            // Not-ready and query failure both return an empty list with no error, so callers see
            // the same thing as having no purchases.
            callback.onResult(new ArrayList<>());
            return;
        }

        // Only one-time products are queried; every result is wrapped with the INAPP type.
        this.googleBillingClientHelper.queryPurchases(BillingClient.ProductType.INAPP, true, new GooglePlayBillingClientHelper.QueryPurchasesCallback() {
            @Override
            public void onSuccess(final List<Purchase> purchases) {
                ToyLog.dd("In queryPurchases, Query purchases was successful.");
                List<PurchaseInterface> responsePurchaseItems = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    responsePurchaseItems.add(new GoogleStorePurchase(BillingClient.ProductType.INAPP, purchase));
                }
                callback.onResult(responsePurchaseItems);
            }

            @Override
            public void onFailed(final BillingResult billingResult) {
                ToyLog.d("In queryPurchases, Failed to query purchases. ResponseCode:" + billingResult.getResponseCode() + ", DebugMessage:" + billingResult.getDebugMessage());
                // The error code is logged only and is not passed to the callback.
                callback.onResult(new ArrayList<>());
            }
        });
    }

    @Override
    public boolean isNotReadyVendor() {
        return !this.isReadyVendor();
    }

    @Override
    public boolean isReadyVendor() {
        // Both conditions are required: a helper must exist and must itself report ready.
        return this.googleBillingClientHelper != null && this.googleBillingClientHelper.isReady();
    }

    @Override
    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Always false, so this vendor never handles activity results; purchase outcomes arrive
        // through the helper callbacks instead.
        return false;
    }

    //GooglePlayBillingClient 연결 종료
    @Override
    public void dispose() {
        ToyLog.dd("[dispose]");
        if (this.googleBillingClientHelper == null) {
            return;
        }

        // A purchase still waiting when the connection is torn down gets a generic vendor error,
        // so the caller is not left without an answer.
        if (this.iabPurchaseCallback != null) {
            ToyLog.d("In dispose, finished abnormally.");
            this.iabPurchaseCallback.onFailed(ErrorCode.BillingVendorError);
            this.iabPurchaseCallback = null;
        }

        // After this, isReadyVendor is false until initializeIAB builds a new helper.
        this.googleBillingClientHelper.destroy();
        this.googleBillingClientHelper = null;
    }

    @Override
    public boolean isPromotionPurchase(final PurchaseInterface purchaseItem) {
        // Returns true whenever any check fails. It returns false only for a GoogleStorePurchase
        // with a non-empty order id, a non-empty account id that differs from the fixed key below,
        // and a payload that yields a non-empty stamp id. Other PurchaseInterface types keep a
        // null order id and so return true.
        String orderId = null;
        String accountId = null;
        if (purchaseItem instanceof GoogleStorePurchase) {
            final GoogleStorePurchase purchase = (GoogleStorePurchase) purchaseItem;
            accountId = purchase.getObfuscatedAccountId();
            orderId = purchase.getOrderId();
        }

        ToyLog.dd("In isPromotionPurchase, parsed orderId:" + orderId + ", accountId:" + accountId);
        // An empty order id is classified as a promotion purchase.
        if (Utility.isNullOrEmpty(orderId)) {
            ToyLog.i("In isPromotionPurchase, promotion purchase type!!!");
            return true;
        }

        // Google Play Point 구매는 구글플레이스토어에서 발생되며, 정상적인 DeveloperPayload 전송이 불가능하다.
        // OrderId 와 AccountId 를 이용해서 프로모션 구매 및 Google Play Point 구매타입을 판별하도록 한다.
        if (Utility.isNullOrEmpty(accountId)) {
            // An order id with no account id is classified as an out-of-app purchase.
            ToyLog.i("In isPromotionPurchase, out of app(google play point) purchase type!!!");
            return true;
        }

        // vending simulate purchase and purchase-id 구매는 정해진 키 값이 제공되며, 정상적인 DeveloperPayload 전송이 불가능하다.
        // 키 값을 이용해서 테스트 구매를 구분하도록 한다.
        if ("0EC2AE2A79026AA7038BA8319B9AE9C5DDFAC1926378DF3A93BB04F139B06C63".equals(accountId)) {
            // The account id equals the fixed key checked above, so the purchase is treated as a
            // test or simulated purchase.
            ToyLog.i("In isPromotionPurchase, simulate purchase type!!!");
            return true;
        }

        String developerPayload = purchaseItem.getDeveloperPayload();
        // The purchase's own payload is parsed with the same rules used when the purchase was
        // started.
        String stampId = this.getStampIdFromDeveloperPayload(developerPayload);

        // A payload with no recognizable stamp id is still treated as a promotion purchase rather
        // than a normal one.
        if (Utility.isNullOrEmpty(stampId)) {
            ToyLog.i("In isPromotionPurchase, unknown purchase type!!! payload:" + developerPayload);
            return true;
        }

        return false;
    }

    //DeveloperPayload 로 부터 stampId 파싱
    @Override
    public String getStampIdFromDeveloperPayload(final String developerPayload) {
        // Null or empty payloads give an empty string, never null.
        if (Utility.isNullOrEmpty(developerPayload)) {
            return "";
        }

        String stampId = "";
        try {
            // payload is base64 encoded JSON
            final String payload = Utility.base64DecodeStr(developerPayload);
            final JSONObject payloadJson = new JSONObject(payload);

            // stamp_id takes priority over subscription_id. For example, JSON with both keys, "a"
            // and "b", yields "a", and JSON with only subscription_id "s1" yields "s1".
            if (payloadJson.has("stamp_id")) {
                stampId = payloadJson.getString("stamp_id");
            } else if (payloadJson.has("subscription_id")){
                stampId = payloadJson.getString("subscription_id");
            }
        } catch (final Exception e) {
            ToyLog.e("In getStampIdFromDeveloperPayload, exception:" + e);
        }

        return stampId;
    }

    // PlayStore 에서 구매리뷰를 요청한다.
    @Override
    public void requestStoreReview(Activity activity) {
        // Delegates without a readiness check, because the review flow does not use the billing
        // connection.
        GoogleStoreReviewManager.requestStoreReview(activity);
    }

    // Acknowledge purchase implementation
    @Override
    public void acknowledgePurchase(String consumeToken, final IABConsumeCallback callback) {
        ToyLog.dd("[acknowledgePurchase] purchaseToken:" + consumeToken + " callback:" + callback);
        // Uses the same readiness guard and optional callback as consumeProduct.
        if (this.isNotReadyVendor()) {
            if (callback != null) {
                callback.onFailed(ErrorCode.BillingIabNotInitializedError);
            }
            return;
        }

        // The token is passed through unchanged and is treated as a purchase token for
        // acknowledgement.
        this.googleBillingClientHelper.acknowledgePurchase(consumeToken, new GooglePlayBillingClientHelper.AcknowledgeCallback() {
            @Override
            public void onSuccess() {
                ToyLog.dd("In acknowledgePurchase, Finished acknowledge.");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(final BillingResult billingResult) {
                ToyLog.d("In acknowledgePurchase, Failed acknowledge. ResponseCode:" + billingResult.getResponseCode() + ", DebugMessage:" + billingResult.getDebugMessage());
                if (callback != null) {
                    ErrorCode errorCode = convertVendorCodeToErrorCode.convertCode(billingResult.getResponseCode());
                    callback.onFailed(errorCode);
                }
            }
        });
    }

    // 현재 유효한 구독 상품에 대해서 구매내역을 쿼리한다.
    @Override
    public void querySubscriptionPurchase(final IABQueryPurchasesCallback callback) {
        ToyLog.dd("[querySubscriptionPurchase] callback:" + callback);
        if (this.isNotReadyVendor()) {
            callback.onResult(new ArrayList<>());
            return;
        }

        this.googleBillingClientHelper.queryPurchases(BillingClient.ProductType.SUBS, true, new GooglePlayBillingClientHelper.QueryPurchasesCallback() {
            @Override
            public void onSuccess(final List<Purchase> purchases) {
                ToyLog.dd("In querySubscriptionPurchase, Query subscription purchases was successful.");
                List<PurchaseInterface> responsePurchaseItems = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    // Acknowledge된 구독 상품에 대해서는 pending 처리를 진행하는 않도록한다.
                    if (purchase.isAcknowledged()) {
                        continue;
                    }

                    responsePurchaseItems.add(new GoogleStorePurchase(BillingClient.ProductType.SUBS, purchase));
                }

                callback.onResult(responsePurchaseItems);
            }

            @Override
            public void onFailed(final BillingResult billingResult) {
                ToyLog.d("In QuerySubscriptionPurchase, Failed to query subscription purchases. ResponseCode:" + billingResult.getResponseCode() + ", DebugMessage:" + billingResult.getDebugMessage());
                callback.onResult(new ArrayList<>());
            }
        });
    }

    //구독 관리 페이지 열기
    @Override
    public void openSubscriptionManagement(Activity activity, String productId) {
        String url;
        // A non-empty product id opens that subscription's page for this app package; otherwise
        // the general subscription list opens.
        if (Utility.isNotEmpty(productId)) {
            url = String.format(PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL, productId, NexonStore.getPackageName());
        } else {
            url = PLAY_STORE_SUBSCRIPTION_URL;
        }

        Intent subscriptionIntent = new Intent(Intent.ACTION_VIEW);
        subscriptionIntent.setData(Uri.parse(url));
        // The page is opened with a plain ACTION_VIEW intent from the given activity, and no
        // result is awaited.
        activity.startActivity(subscriptionIntent);
    }

    //결제수단 등록 페이지 열기
    @Override
    public void openPaymentMethodsManagement(Activity activity) {
        // Uses the same ACTION_VIEW pattern as openSubscriptionManagement, aimed at the payment
        // methods page.
        Intent subscriptionIntent = new Intent(Intent.ACTION_VIEW);
        subscriptionIntent.setData(Uri.parse(PLAY_STORE_PAYMENT_METHODS_URL));
        activity.startActivity(subscriptionIntent);
    }

    @Override
    public String getStoreType() {
        // Fixed identifier that this vendor reports as its store type.
        return "gps";
    }
}
