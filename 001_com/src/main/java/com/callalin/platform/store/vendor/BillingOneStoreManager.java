/*
 * Adapts the ONE store in-app purchase SDK's PurchaseClient to the VendorInterface contract,
 * turning its listener callbacks and IapResult codes into Constants.ErrorCode values.
 * initializeIAB must succeed first: it gets a license key, either cached in Utility or fetched
 * with an enter request, then connects the client and checks billing support, and only then does
 * isReadyVendor become true. Every other operation checks readiness, validates its input, makes
 * one asynchronous query, purchase or consume call for in-app products at a fixed API version, and
 * reports through the caller's callback. Purchases go through one shared flow listener, which
 * forwards to the most recently stored purchase callback; activity results reach that listener
 * through handleActivityResult.
 */
package com.callalin.platform.store.vendor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXApplicationUtil;
import com.callalin.platform.store.billing.Constants;
import com.callalin.platform.store.billing.request.NXToyEnterRequest;
import com.callalin.platform.store.billing.result.NXToyEnterResult;
import com.callalin.platform.store.vendor.interfaces.ProductInterface;
import com.callalin.platform.store.vendor.interfaces.PurchaseInterface;
import com.callalin.platform.store.vendor.interfaces.VendorInterface;
import com.callalin.platform.store.internal.Utility;
import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one PurchaseClient and a billing-support flag as its readiness state, so one instance
 * serves one connection; all results arrive on the SDK's listener callbacks, not as return values.
 */
public class BillingOneStoreManager implements VendorInterface {

    /**
     * Manifest meta-data key that initializeIAB reads as an integer; any value of zero or less,
     * including a missing entry, fails initialization with StoreUserSettingError.
     */
    private final String ONE_STORE_API_VERSION_META_ATTRIBUTE = "iap:api_version";

    /**
     * Request code passed when launching the purchase activity; handleActivityResult treats only
     * results carrying this code as purchase results.
     */
    public static final int REQUEST_CODE_BILLING = 20248;

    /**
     * API version passed to every PurchaseClient call, including the billing-support check during
     * initialization.
     */
    private static final int IAP_API_VERSION = 5;

    /**
     * Set only by the billing-support check in checkBillingSupportStatus; together with a non-null
     * purchaseClient it decides isReadyVendor.
     */
    private boolean isBillingSupport = false;

    private PurchaseClient purchaseClient;

    /**
     * Callback of the purchase currently in flight, written by purchaseProduct and read by
     * purchaseFlowListener; each new purchase replaces it, so results go to whichever caller
     * launched last.
     */
    VendorInterface.IABPurchaseCallback iabPurchaseCallback;

    /**
     * Maps a raw SDK result code to this layer's error enum through IapResult.getResult. Several
     * SDK codes share one target: security and signature-verification errors both become
     * BillingSecurityError, and data-parsing, generic, undefined and billing-unavailable codes all
     * become BillingVendorUndefinedError. An already-owned item is reported as an item the vendor
     * has not consumed, and any code without a case falls through the empty default to
     * BillingVendorError.
     */
    private Constants.ErrorCode.ConvertVendorCodeToErrorCode convertVendorCodeToErrorCode = new Constants.ErrorCode.ConvertVendorCodeToErrorCode() {
        @Override
        public Constants.ErrorCode convertCode(int code) {
            IapResult vendorErrorCode = IapResult.getResult(code);
            switch (vendorErrorCode) {
                case RESULT_SERVICE_UNAVAILABLE:
                    return Constants.ErrorCode.BillingVendorServiceUnavailableError;
                case RESULT_ITEM_UNAVAILABLE:
                    return Constants.ErrorCode.BillingVendorItemUnavailableError;
                case RESULT_ITEM_NOT_OWNED:
                    return Constants.ErrorCode.BillingVendorItemNotOwned;
                case RESULT_USER_CANCELED:
                    return Constants.ErrorCode.BillingVendorPurchaseUserCancel;
                case RESULT_ITEM_ALREADY_OWNED:
                    return Constants.ErrorCode.BillingItemNotVendorConsumedError;
                case RESULT_DEVELOPER_ERROR:
                    return Constants.ErrorCode.BillingVendorDeveloperError;
                case RESULT_SECURITY_ERROR:
                case IAP_ERROR_SIGNATURE_VERIFICATION:
                    return Constants.ErrorCode.BillingSecurityError;
                case IAP_ERROR_ILLEGAL_ARGUMENT:
                    return Constants.ErrorCode.BillingParameterInvalidError;
                case RESULT_NEED_LOGIN:
                    return Constants.ErrorCode.StoreNeedToLogin;
                case IAP_ERROR_DATA_PARSING:
                case RESULT_ERROR:
                case IAP_ERROR_UNDEFINED_CODE:
                case RESULT_BILLING_UNAVAILABLE:
                    return Constants.ErrorCode.BillingVendorUndefinedError;
                case RESULT_FAIL:
                    return Constants.ErrorCode.BillingVendorPaymentMethodError;
                default:
            }
            return Constants.ErrorCode.BillingVendorError;
        }
    };

    /**
     * Single listener shared by every purchase flow; each handler reports only if a purchase
     * callback is stored, so results arriving with none stored are dropped.
     */
    private PurchaseClient.PurchaseFlowListener purchaseFlowListener = new PurchaseClient.PurchaseFlowListener() {
        @Override
        public void onSuccess(PurchaseData purchaseData) {
            // Wrapping the PurchaseData in OneStorePurchase can throw, and any such exception is
            // reported as InternalParseError rather than as a success.
            try {
                PurchaseInterface purchase = new OneStorePurchase(purchaseData);
                if (iabPurchaseCallback != null) {
                    iabPurchaseCallback.onSuccess(purchase);
                }
            } catch (Exception e) {
                if (iabPurchaseCallback != null) {
                    iabPurchaseCallback.onFailed(Constants.ErrorCode.InternalParseError);
                }
            }
        }

        @Override
        public void onError(IapResult iapResult) {
            if (iabPurchaseCallback != null) {
                Constants.ErrorCode code = convertVendorCodeToErrorCode.convertCode(iapResult.getCode());
                iabPurchaseCallback.onFailed(code);
            }
        }

        @Override
        public void onErrorRemoteException() {
            if (iabPurchaseCallback != null) {
                iabPurchaseCallback.onFailed(Constants.ErrorCode.StoreInitializeFailError);
            }
        }

        @Override
        public void onErrorSecurityException() {
            if (iabPurchaseCallback != null) {
                iabPurchaseCallback.onFailed(Constants.ErrorCode.BillingSecurityError);
            }
        }

        @Override
        public void onErrorNeedUpdateException() {
            if (iabPurchaseCallback != null) {
                iabPurchaseCallback.onFailed(Constants.ErrorCode.StoreNeedToUpdateError);
            }
        }
    };

    @Override
    public void initializeIAB(Context context, String clientId, VendorInterface.IABInitCallback callback) {
        if (isReadyVendor()) {
            callback.onSuccess();
            return;
        }

        ToyLog.d("one-store sdk version: [1.4.0]");
        ToyLog.d("Process initializeIAB, context:" + context + " clientId:" + clientId + " callback:" + callback);
        int api_version = NXApplicationUtil.getAppMetaDataTypeInteger(context, ONE_STORE_API_VERSION_META_ATTRIBUTE);
        if (api_version <= 0) {
            ToyLog.d("[initialize failed]:Missing " + ONE_STORE_API_VERSION_META_ATTRIBUTE + " value in AndroidManifest.xml");
            Constants.ErrorCode code = Constants.ErrorCode.StoreUserSettingError;
            callback.onFailedToRequest(code.getValue(), code.getMessage());
            return;
        }

        if (Utility.isNullOrEmpty(clientId)) {
            ToyLog.d("Parameter is invalid. clientId:" + clientId);
            Constants.ErrorCode code = Constants.ErrorCode.StoreInitializeFailError;
            callback.onFailedToRequest(code.getValue(), code.getMessage());
            return;
        }

        // A key already stored by an earlier successful enter request lets initialization skip the
        // server round trip.
        String oneStoreLicenseKey = Utility.getOneStoreLicenseKey();
        if (Utility.isNotEmpty(oneStoreLicenseKey)) {
            initPurchaseClient(context, oneStoreLicenseKey, callback);
        } else {
            NXToyEnterRequest enterRequest = new NXToyEnterRequest(clientId);
            NXToyRequestPostman.getInstance().postRequest(enterRequest, new NXToyRequestListener() {
                @Override
                public void onComplete(NXToyResult nxToyResult) {
                    // 결과가 성공이 아닐때, ToyError를 StoreError로 변환해 던짐.
                    if (nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                        ToyLog.d("[initialize failed]:" + nxToyResult.errorText);
                        callback.onFailedToRequest(Utility.wrappingToyErrorToStoreErrorCode(nxToyResult.errorCode), nxToyResult.errorText);
                        return;
                    }

                    ToyLog.d("[initialize success]:" + nxToyResult.errorText);

                    // The cast relies on a successful result for an enter request being an
                    // NXToyEnterResult; the public key it carries is cached before connecting, so
                    // the next initialization can skip the request.
                    NXToyEnterResult enterResult = (NXToyEnterResult) nxToyResult;
                    Utility.setOneStoreLicenseKey(enterResult.public_key_data);

                    initPurchaseClient(context, enterResult.public_key_data, callback);
                }
            });
        }
    }

    /**
     * Replaces any previous client with a new one built from the license key and connects it. The
     * connection listener stays registered, so a disconnect at any later time also goes to this
     * same init callback as StoreInitializeFailError, and an SDK needing an update reports
     * StoreNeedToUpdateError.
     */
    private void initPurchaseClient(Context context, String licenseKey, VendorInterface.IABInitCallback callback) {
        purchaseClient = new PurchaseClient(context, licenseKey);
        purchaseClient.connect(new PurchaseClient.ServiceConnectionListener() {
            @Override
            public void onConnected() {
                ToyLog.d("Service connected");

                // Connecting alone does not make the vendor ready; the billing-support check that
                // follows decides whether the init callback gets success or failure.
                checkBillingSupportStatus(callback);
            }

            @Override
            public void onDisconnected() {
                ToyLog.d("Service disconnected");
                callback.onFailedToRequest(Constants.ErrorCode.StoreInitializeFailError.getValue(), Constants.ErrorCode.StoreInitializeFailError.getMessage());
            }

            @Override
            public void onErrorNeedUpdateException() {
                ToyLog.d("connect onError");
                callback.onFailedToRequest(Constants.ErrorCode.StoreNeedToUpdateError.getValue(), Constants.ErrorCode.StoreNeedToUpdateError.getMessage());
            }
        });
    }

    /**
     * Asks the SDK whether billing is supported at the fixed API version and records the answer in
     * isBillingSupport before calling back. Each failure branch clears the flag first, so
     * isReadyVendor is false whenever the caller hears of a failure. If no client exists it only
     * logs and returns, and the callback is not called.
     */
    private void checkBillingSupportStatus(VendorInterface.IABInitCallback callback) {
        ToyLog.d("checkBillingSupportStatus()");

        if (null == purchaseClient) {
            ToyLog.d("PurchaseClient is not initialized");
            return;
        }

        purchaseClient.isBillingSupportedAsync(IAP_API_VERSION, new PurchaseClient.BillingSupportedListener() {
            @Override
            public void onSuccess() {
                isBillingSupport = true;
                callback.onSuccess();
            }

            @Override
            public void onError(IapResult iapResult) {
                isBillingSupport = false;
                Constants.ErrorCode code = convertVendorCodeToErrorCode.convertCode(iapResult.getCode());
                callback.onFailedToRequest(code.getValue(), code.getMessage());
            }

            @Override
            public void onErrorRemoteException() {
                isBillingSupport = false;
                callback.onFailedToRequest(Constants.ErrorCode.StoreInitializeFailError.getValue(), Constants.ErrorCode.StoreInitializeFailError.getMessage());
            }

            @Override
            public void onErrorSecurityException() {
                isBillingSupport = false;
                callback.onFailedToRequest(Constants.ErrorCode.BillingSecurityError.getValue(), Constants.ErrorCode.BillingSecurityError.getMessage());
            }

            @Override
            public void onErrorNeedUpdateException() {
                isBillingSupport = false;
                callback.onFailedToRequest(Constants.ErrorCode.StoreNeedToUpdateError.getValue(), Constants.ErrorCode.StoreNeedToUpdateError.getMessage());
            }

        });
    }

    @Override
    public void checkPurchasableProduct(final String productId, final VendorInterface.IABPurchasableProductCallback callback) {
        ToyLog.d("[checkPurchasableProduct] productId:" + productId + " callback:" + callback);

        if (isNotReadyVendor()) {
            callback.onResult(null, Constants.ErrorCode.BillingIabNotInitializedError);
            return;
        }

        if (Utility.isNullOrEmpty(productId)) {
            ToyLog.d("In checkPurchasableProduct, productId parameter is invalid. productId:" + productId);
            callback.onResult(null, Constants.ErrorCode.BillingParameterInvalidError);

            return;
        }

        try {
            ArrayList<String> productList = new ArrayList<>();
            productList.add(productId);

            // (api version, product id, product type, response listener)
            purchaseClient.queryProductsAsync(IAP_API_VERSION, productList, IapEnum.ProductType.IN_APP.getType(), new PurchaseClient.QueryProductsListener() {
                @Override
                public void onSuccess(List<ProductDetail> productList) {
                    // For example, asking for "gem_100" and receiving details only for "gem_50"
                    // ends the loop without a match, so the caller receives ItemUnavailable.
                    for (int i = 0; i < productList.size(); i++) {
                        ProductInterface product = new OneStoreProductDetails(productList.get(i));

                        if (productId.equals(product.getProductId())) {
                            callback.onResult(product, null);
                            return;
                        }
                    }

                    callback.onResult(null, Constants.ErrorCode.BillingVendorItemUnavailableError);
                }

                @Override
                public void onError(IapResult iapResult) {
                    Constants.ErrorCode code = convertVendorCodeToErrorCode.convertCode(iapResult.getCode());
                    callback.onResult(null, code);
                }

                @Override
                public void onErrorRemoteException() {
                    callback.onResult(null, Constants.ErrorCode.StoreInitializeFailError);
                }

                @Override
                public void onErrorSecurityException() {
                    callback.onResult(null, Constants.ErrorCode.BillingSecurityError);
                }

                @Override
                public void onErrorNeedUpdateException() {
                    callback.onResult(null, Constants.ErrorCode.StoreNeedToUpdateError);
                }

            });
        } catch (Exception e) {
            ToyLog.e("In checkPurchasableProduct, exception:" + e.toString());
            callback.onResult(null, Constants.ErrorCode.UnknownError);
        }
    }

    @Override
    public void purchaseProduct(Activity caller, String productId, String developerPayload, String vendorPayload, VendorInterface.IABPurchaseCallback callback) {
        ToyLog.d("[purchaseProduct] productId:" + productId + " payload:" + developerPayload + " activity:" + caller + " callback:" + callback);

        if (isNotReadyVendor()) {
            callback.onFailed(Constants.ErrorCode.BillingIabNotInitializedError);
            return;
        }

        if (productId.isEmpty()) {
            callback.onFailed(Constants.ErrorCode.BillingParameterInvalidError);
            return;
        }

        try {
            // The callback must be stored before the flow starts, because the shared listener
            // reads this field when the result arrives.
            this.iabPurchaseCallback = callback;
            purchaseClient.launchPurchaseFlowAsync(IAP_API_VERSION, caller, REQUEST_CODE_BILLING, productId, "", IapEnum.ProductType.IN_APP.getType(), developerPayload, vendorPayload, true, purchaseFlowListener);
        } catch (Exception e) {
            ToyLog.e("In purchaseProduct exception:" + e.toString());
            callback.onFailed(Constants.ErrorCode.UnknownError);
        }

    }

    @Override
    public void consumeProduct(final String consumeProductId, final VendorInterface.IABConsumeCallback callback) {
        ToyLog.d("[consumeProduct] productId:" + consumeProductId + " callback:" + callback);

        if (isNotReadyVendor()) {
            if (null != callback) {
                callback.onFailed(Constants.ErrorCode.BillingIabNotInitializedError);
            }
            return;
        }

        if (Utility.isNullOrEmpty(consumeProductId)) {
            if (null != callback) {
                callback.onFailed(Constants.ErrorCode.BillingParameterInvalidError);
            }
            return;
        }

        try {
            // (api version, product type, response listener)
            purchaseClient.queryPurchasesAsync(IAP_API_VERSION, IapEnum.ProductType.IN_APP.getType(), new PurchaseClient.QueryPurchaseListener() {
                @Override
                public void onSuccess(List<PurchaseData> purchases, String productType) {
                    if (Utility.isNullOrEmpty(purchases)) {
                        if (null != callback) {
                            callback.onFailed(Constants.ErrorCode.BillingVendorItemNotOwned);
                        }
                        return;
                    }

                    ToyLog.d("In consumeProduct, list size:" + purchases.size());

                    // Only the first matching purchase is consumed, and the return after
                    // vendorConsume ends the scan, so the callback fires once.
                    for (PurchaseData purchase : purchases) {
                        if (consumeProductId.equals(purchase.getProductId())) {
                            ToyLog.d("In consumeProduct, consumeProductId:" + consumeProductId + ", purchase:" + purchase.toString());
                            vendorConsume(purchase, callback);

                            return;
                        }
                    }

                    ToyLog.d("In consumeProduct, purchase object not exist. Already consumed. consumeProductId:" + consumeProductId);
                    if (null != callback) {
                        callback.onFailed(Constants.ErrorCode.BillingVendorItemNotOwned);
                    }
                }

                @Override
                public void onError(IapResult iapResult) {
                    if (null != callback) {
                        Constants.ErrorCode code = convertVendorCodeToErrorCode.convertCode(iapResult.getCode());
                        callback.onFailed(code);
                    }
                }

                @Override
                public void onErrorRemoteException() {
                    if (null != callback) {
                        callback.onFailed(Constants.ErrorCode.StoreInitializeFailError);
                    }
                }

                @Override
                public void onErrorSecurityException() {
                    if (null != callback) {
                        callback.onFailed(Constants.ErrorCode.BillingSecurityError);
                    }
                }

                @Override
                public void onErrorNeedUpdateException() {
                    if (null != callback) {
                        callback.onFailed(Constants.ErrorCode.StoreNeedToUpdateError);
                    }
                }
            });
        } catch (Exception e) {
            ToyLog.e("in consumeProduct, failed to queryPurchasesAsync. exception:" + e.toString());
            if (null != callback) {
                callback.onFailed(Constants.ErrorCode.UnknownError);
            }
        }
    }

    /**
     * Consumes one purchase that consumeProduct found through the query; success reports onSuccess
     * with no data, and errors map to the same codes used elsewhere.
     */
    private void vendorConsume(final PurchaseData purchase, final VendorInterface.IABConsumeCallback callback) {
        try {
            purchaseClient.consumeAsync(IAP_API_VERSION, purchase, new PurchaseClient.ConsumeListener() {
                @Override
                public void onSuccess(PurchaseData purchaseData) {
                    ToyLog.dd("consume finished");
                    if (null != callback) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(IapResult iapResult) {
                    if (null != callback) {
                        Constants.ErrorCode code = convertVendorCodeToErrorCode.convertCode(iapResult.getCode());
                        callback.onFailed(code);
                    }
                }

                @Override
                public void onErrorRemoteException() {
                    if (null != callback) {
                        callback.onFailed(Constants.ErrorCode.StoreInitializeFailError);
                    }
                }

                @Override
                public void onErrorSecurityException() {
                    if (null != callback) {
                        callback.onFailed(Constants.ErrorCode.BillingSecurityError);
                    }
                }

                @Override
                public void onErrorNeedUpdateException() {
                    if (null != callback) {
                        callback.onFailed(Constants.ErrorCode.StoreNeedToUpdateError);
                    }
                }
            });
        } catch (Exception e) {
            ToyLog.e("Error consuming purchase:" + purchase + " exception:" + e.toString());
            if (null != callback) {
                callback.onFailed(Constants.ErrorCode.UnknownError);
            }
        }
    }

    @Override
    public void requestProductDetails(List<String> productIdList, final VendorInterface.IABProductDetailsCallback callback) {
        ToyLog.d("[requestProductDetails] productIds" + productIdList + " callback:" + callback);
        if (isNotReadyVendor()) {
            callback.onResult(new ArrayList<ProductInterface>(), Constants.ErrorCode.BillingIabNotInitializedError);
            return;
        }

        // A null list is not guarded and would throw here; an empty list is rejected with
        // BillingParameterInvalidError.
        if (productIdList.isEmpty()) {
            callback.onResult(new ArrayList<ProductInterface>(), Constants.ErrorCode.BillingParameterInvalidError);
            return;
        }

        try {
            // (api version, product id, product type, response listener)
            purchaseClient.queryProductsAsync(IAP_API_VERSION, new ArrayList<>(productIdList), IapEnum.ProductType.IN_APP.getType(), new PurchaseClient.QueryProductsListener() {
                @Override
                public void onSuccess(List<ProductDetail> productList) {
                    ToyLog.d("queryProductsAsync result list count:" + productList.size());

                    ArrayList<ProductInterface> products = new ArrayList<>();
                    for (int i = 0; i < productList.size(); i++) {
                        products.add(new OneStoreProductDetails(productList.get(i)));
                    }

                    callback.onResult(products, null);
                }

                @Override
                public void onError(IapResult iapResult) {
                    Constants.ErrorCode code = convertVendorCodeToErrorCode.convertCode(iapResult.getCode());
                    callback.onResult(new ArrayList<ProductInterface>(), code);
                }

                @Override
                public void onErrorRemoteException() {
                    callback.onResult(new ArrayList<ProductInterface>(), Constants.ErrorCode.StoreInitializeFailError);
                }

                @Override
                public void onErrorSecurityException() {
                    callback.onResult(new ArrayList<ProductInterface>(), Constants.ErrorCode.BillingSecurityError);
                }

                @Override
                public void onErrorNeedUpdateException() {
                    callback.onResult(new ArrayList<ProductInterface>(), Constants.ErrorCode.StoreNeedToUpdateError);
                }
            });
        } catch (Exception e) {
            ToyLog.e("In requestProductDetails, exception:" + e.toString());
            callback.onResult(new ArrayList<ProductInterface>(), Constants.ErrorCode.UnknownError);
        }

    }

    @Override
    public void queryPurchases(final VendorInterface.IABQueryPurchasesCallback callback) {
        ToyLog.d("[queryPurchases] callback:" + callback);

        if (isNotReadyVendor()) {
            callback.onResult(new ArrayList<PurchaseInterface>());
            return;
        }

        try {
            // (api version, product type, response listener)
            purchaseClient.queryPurchasesAsync(IAP_API_VERSION, IapEnum.ProductType.IN_APP.getType(), new PurchaseClient.QueryPurchaseListener() {
                @Override
                public void onSuccess(List<PurchaseData> purchaseList, String productType) {
                    List<PurchaseInterface> result = new ArrayList<>();

                    for (PurchaseData payment : purchaseList) {
                        ToyLog.d("queryPurchases payment:" + payment.toString());
                        // A purchase that fails to wrap in OneStorePurchase is logged and left
                        // out, so the result can be shorter than the store's list.
                        try {
                            result.add(new OneStorePurchase(payment));
                        } catch (Exception jsonException) {
                            ToyLog.d("In QueryPurchases, JsonException e:" + jsonException.toString());
                        }
                    }

                    callback.onResult(result);
                }

                @Override
                public void onError(IapResult iapResult) {
                    callback.onResult(new ArrayList<PurchaseInterface>());
                }

                @Override
                public void onErrorRemoteException() {
                    callback.onResult(new ArrayList<PurchaseInterface>());
                }

                @Override
                public void onErrorSecurityException() {
                    callback.onResult(new ArrayList<PurchaseInterface>());
                }

                @Override
                public void onErrorNeedUpdateException() {
                    callback.onResult(new ArrayList<PurchaseInterface>());
                }
            });
        } catch (Exception e) {
            ToyLog.e("In OneStore, failed to queryPurchasesAsync. exception:" + e.toString());
            callback.onResult(new ArrayList<PurchaseInterface>());
        }
    }

    @Override
    public boolean isNotReadyVendor() {
        return !isReadyVendor();
    }

    @Override
    public boolean isReadyVendor() {
        // Both conditions are needed: a client is created before connecting, but only a successful
        // billing-support check sets the flag.
        return null != purchaseClient && isBillingSupport;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        ToyLog.d("[handleActivityResult] requestCode:" + requestCode + " resultCode:" + resultCode + " intent:" + data);

        if (!isReadyVendor()) {
            return true;
        }

        if (REQUEST_CODE_BILLING == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (!purchaseClient.handlePurchaseData(data)) {
                    if (null != purchaseFlowListener) {
                        purchaseFlowListener.onError(IapResult.RESULT_USER_CANCELED);
                    }

                    ToyLog.d("onActivityResult handlePurchaseData false");
                }
            } else {
                if (null != purchaseFlowListener) {
                    purchaseFlowListener.onError(IapResult.RESULT_USER_CANCELED);
                }

                ToyLog.d("onActivityResult user canceled");
            }

            return true;
        } else {
            ToyLog.e("In handleActivityResult, IAB not initialized");
        }

        return true;
    }

    @Override
    public void dispose() {
        ToyLog.d("[dispose]");

        if (isNotReadyVendor()) {
            ToyLog.d("PurchaseClient is not initialized");
            return;
        }

        purchaseClient.terminate();
    }

    @Override
    public boolean isPromotionPurchase(PurchaseInterface purchase) {
        String stampIdString = getStampIdFromDeveloperPayload(purchase.getDeveloperPayload());
        ToyLog.d("In isPromotionPurchase, parsed stampId:" + stampIdString);
        return Utility.isNullOrEmpty(stampIdString);
    }

    @Override
    public String getStampIdFromDeveloperPayload(String developerPayload) {
        if (null == developerPayload) {
            return null;
        }

        String result = "";

        try {
            String splitStrings[] = developerPayload.split(",");
            result = splitStrings[0];
        } catch (Exception e) {
            ToyLog.d("In getStampIdFromDeveloperPayload, exception:" + e.toString());
        }

        return result;
    }

    @Override
    public String getStoreType() {
        return "one";
    }
}
