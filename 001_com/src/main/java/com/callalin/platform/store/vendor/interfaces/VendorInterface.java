/*
 * Declares the contract each store vendor fulfils for in-app billing: setup, product lookup,
 * purchasability checks, purchase, purchase query and consumption. Each of these operations
 * returns nothing and reports its outcome through one of the nested callback interfaces. The
 * remaining methods answer synchronously about readiness, store type, payload contents and
 * promotion purchases, and let the host pass activity results on to the vendor.
 */
package com.callalin.platform.store.vendor.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.callalin.platform.store.billing.Constants;

import java.util.List;

public interface VendorInterface {
    /**
     * Setup reports failure as a raw integer code plus a message, unlike the other callbacks,
     * which use Constants.ErrorCode.
     */
    interface IABInitCallback {
        void onSuccess();
        void onFailedToRequest(int errorCode, String errorMessage);
    }

    /**
     * Both arguments are non-null, so a failed lookup still delivers a list together with its
     * error code.
     */
    interface IABProductDetailsCallback {
        void onResult(@NonNull List<ProductInterface> products, @NonNull Constants.ErrorCode errorCode);
    }

    interface IABPurchasableProductCallback {
        void onResult(ProductInterface product, @NonNull Constants.ErrorCode errorCode);
    }

    /**
     * The only callback without an error code, so a caller cannot tell a failed query from one
     * that found no purchases.
     */
    interface IABQueryPurchasesCallback {
        void onResult(List<PurchaseInterface> purchases);
    }

    interface IABPurchaseCallback {
        void onSuccess(PurchaseInterface purchase);
        void onFailed(@NonNull Constants.ErrorCode errorCode);
    }

    interface IABConsumeCallback {
        void onSuccess();
        void onFailed(@NonNull Constants.ErrorCode errorCode);
    }

    void initializeIAB(Context context, String publicKey, @NonNull IABInitCallback callback);
    void checkPurchasableProduct(@NonNull String productId, @NonNull IABPurchasableProductCallback callback);
    void requestProductDetails(List<String> productIdList, @NonNull IABProductDetailsCallback callback);
    void queryPurchases(@NonNull IABQueryPurchasesCallback callback);
    void purchaseProduct(Activity activity, @NonNull String productId, @NonNull String payload, String purchaseType, @NonNull IABPurchaseCallback callback);
    void consumeProduct(@NonNull String purchaseToken, @NonNull IABConsumeCallback callback);
    String getStampIdFromDeveloperPayload(String developerPayload);
    boolean isPromotionPurchase(PurchaseInterface purchase);
    void dispose();
    /**
     * The boolean tells the caller whether this vendor took the given activity result.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    boolean isReadyVendor();
    boolean isNotReadyVendor();
    String getStoreType();
}
