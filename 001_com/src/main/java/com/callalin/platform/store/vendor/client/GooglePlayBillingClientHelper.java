package com.callalin.platform.store.vendor.client;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.callalin.core.toylog.ToyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Play Billing client for the legacy Google vendor: connection, product query, purchase flow,
 * consume, acknowledge and purchase query, each answering through its callback. Purchases that
 * arrive while no purchase flow is waiting were made outside the app.
 */
public class GooglePlayBillingClientHelper implements PurchasesUpdatedListener {
    public interface ConnectionCallback {
        void onSuccess();
        void onFailed(BillingResult billingResult);
    }

    public interface QueryProductDetailsCallback {
        void onSuccess(List<ProductDetails> productDetailsList);
        void onFailed(BillingResult billingResult);
    }

    public interface PurchaseCallback {
        void onSuccess(Purchase purchase);
        void onPending(Purchase purchase);
        void onAlreadyOwned(Purchase purchase);
        void onUnhandled(Purchase purchase);
        void onFailed(BillingResult billingResult);
        void onNotAvailableSubscriptionOffer();
    }

    public interface ConsumeCallback {
        void onSuccess(String purchaseToken);
        void onFailed(BillingResult billingResult);
    }

    public interface AcknowledgeCallback {
        void onSuccess();
        void onFailed(BillingResult billingResult);
    }

    public interface QueryPurchasesCallback {
        void onSuccess(List<Purchase> purchases);
        void onFailed(BillingResult billingResult);
    }

    public interface OutOfAppPurchasesCallback {
        void onUpdated(List<Purchase> purchases);
    }

    private BillingClient billingClient;
    private PurchaseCallback purchaseCallback;
    private String purchasingProductId;
    private OutOfAppPurchasesCallback outOfAppPurchasesCallback;

    public void setOutOfAppPurchasesCallback(OutOfAppPurchasesCallback outOfAppPurchasesCallback) {
        this.outOfAppPurchasesCallback = outOfAppPurchasesCallback;
    }

    public void startServiceConnection(Context context, final ConnectionCallback callback) {
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                ToyLog.d("In startServiceConnection, billing service disconnected.");
            }
        });
    }

    public int getConnectionState() {
        return billingClient == null ? BillingClient.ConnectionState.DISCONNECTED : billingClient.getConnectionState();
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    /** In-app products and subscriptions are asked for together; Play answers each type it knows. */
    public void queryProductDetailsAsync(List<String> productIds, final QueryProductDetailsCallback callback) {
        final List<ProductDetails> found = new ArrayList<>();
        queryProductDetails(productIds, BillingClient.ProductType.INAPP, found, new QueryProductDetailsCallback() {
            @Override
            public void onSuccess(List<ProductDetails> productDetailsList) {
                queryProductDetails(productIds, BillingClient.ProductType.SUBS, found, callback);
            }

            @Override
            public void onFailed(BillingResult billingResult) {
                callback.onFailed(billingResult);
            }
        });
    }

    private void queryProductDetails(List<String> productIds, String productType, final List<ProductDetails> found,
                                     final QueryProductDetailsCallback callback) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(params, (billingResult, result) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                callback.onFailed(billingResult);
                return;
            }
            found.addAll(result.getProductDetailsList());
            callback.onSuccess(found);
        });
    }

    /**
     * Subscriptions are bought with their first offer; a subscription without an offer cannot be
     * bought. The stamp id goes along as the obfuscated profile id.
     */
    public void initiatePurchaseFlow(Activity activity, ProductDetails productDetails, String encryptedUserId, String stampId,
                                     PurchaseCallback callback) {
        BillingFlowParams.ProductDetailsParams.Builder detailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())) {
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            if (offers == null || offers.isEmpty()) {
                callback.onNotAvailableSubscriptionOffer();
                return;
            }
            detailsParams.setOfferToken(offers.get(0).getOfferToken());
        }

        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(detailsParams.build()));
        if (encryptedUserId != null && !encryptedUserId.isEmpty()) {
            flowParams.setObfuscatedAccountId(encryptedUserId);
        }
        if (stampId != null && !stampId.isEmpty()) {
            flowParams.setObfuscatedProfileId(stampId);
        }

        purchaseCallback = callback;
        purchasingProductId = productDetails.getProductId();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams.build());
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            purchaseCallback = null;
            purchasingProductId = null;
            callback.onFailed(billingResult);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        PurchaseCallback callback = purchaseCallback;
        if (callback == null) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && outOfAppPurchasesCallback != null) {
                outOfAppPurchasesCallback.onUpdated(purchases);
            }
            return;
        }
        purchaseCallback = null;

        Purchase purchase = null;
        if (purchases != null) {
            for (Purchase candidate : purchases) {
                if (candidate.getProducts().contains(purchasingProductId)) {
                    purchase = candidate;
                }
            }
        }
        purchasingProductId = null;

        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            callback.onAlreadyOwned(purchase);
        } else if (responseCode != BillingClient.BillingResponseCode.OK) {
            callback.onFailed(billingResult);
        } else if (purchase == null) {
            callback.onUnhandled(null);
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            callback.onSuccess(purchase);
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            callback.onPending(purchase);
        } else {
            callback.onUnhandled(purchase);
        }
    }

    public void consumeAsync(String purchaseToken, final ConsumeCallback callback) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.consumeAsync(params, (billingResult, token) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                callback.onSuccess(token);
            } else {
                callback.onFailed(billingResult);
            }
        });
    }

    public void acknowledgePurchase(String purchaseToken, final AcknowledgeCallback callback) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.acknowledgePurchase(params, billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                callback.onSuccess();
            } else {
                callback.onFailed(billingResult);
            }
        });
    }

    /** With onlyPurchased, pending and unspecified purchases are left out. */
    public void queryPurchases(String productType, final boolean onlyPurchased, final QueryPurchasesCallback callback) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(productType).build();
        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                callback.onFailed(billingResult);
                return;
            }
            List<Purchase> result = new ArrayList<>();
            for (Purchase purchase : purchases) {
                if (!onlyPurchased || purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    result.add(purchase);
                }
            }
            callback.onSuccess(result);
        });
    }

    public void destroy() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        purchaseCallback = null;
    }
}
