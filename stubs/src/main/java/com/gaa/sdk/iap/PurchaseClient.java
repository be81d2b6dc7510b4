// Stand-in for the ONE store IAP SDK v2 (no registry serves it). It connects at once and sells nothing: products are only those a test registers, and a
// purchase ends user-canceled (code 1) unless a test has set the next purchase to be paid.
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PurchaseClient {
    /** Products the store knows; only a test adds to it. */
    public static final List<ProductDetail> products = new ArrayList<>();
    /** Purchases owned and not consumed yet. */
    public static final List<PurchaseData> ownedPurchases = new ArrayList<>();
    /** Set by a test to have the next purchase paid. */
    public static boolean payNextPurchase;

    private static int purchaseCounter;

    private final String packageName;
    private final PurchasesUpdatedListener listener;
    private int connectionState;

    private PurchaseClient(Context context, PurchasesUpdatedListener listener) {
        this.packageName = context.getPackageName();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
        public Builder setBase64PublicKey(String base64PublicKey) { return this; }
        public PurchaseClient build() { return new PurchaseClient(context, listener); }
    }

    public void startConnection(PurchaseClientStateListener stateListener) {
        connectionState = 2;
        stateListener.onSetupFinished(new IapResult(0, "OK"));
    }

    public void endConnection() {
        connectionState = 3;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isReady() {
        return connectionState == 2;
    }

    public void getStoreInfoAsync(StoreInfoListener storeInfoListener) {
        storeInfoListener.onStoreInfoResponse(new IapResult(0, "OK"), "KR");
    }

    public void queryProductDetailsAsync(ProductDetailsParams params, ProductDetailsListener productDetailsListener) {
        List<ProductDetail> found = new ArrayList<>();
        for (ProductDetail product : products) {
            if (params.getProductIdList().contains(product.getProductId())) {
                found.add(product);
            }
        }
        productDetailsListener.onProductDetailsResponse(new IapResult(0, "OK"), found);
    }

    public void launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        if (!payNextPurchase) {
            listener.onPurchasesUpdated(new IapResult(1, "User canceled."), null);
            return;
        }
        payNextPurchase = false;
        purchaseCounter++;
        PurchaseData purchase = new PurchaseData("ONE-" + purchaseCounter, packageName, params.productId, params.quantity,
                params.developerPayload, "token-" + params.productId + "-" + purchaseCounter);
        ownedPurchases.add(purchase);
        List<PurchaseData> purchases = new ArrayList<>();
        purchases.add(purchase);
        listener.onPurchasesUpdated(new IapResult(0, "OK"), purchases);
    }

    public void queryPurchasesAsync(String productType, QueryPurchasesListener queryPurchasesListener) {
        queryPurchasesListener.onPurchasesResponse(new IapResult(0, "OK"), new ArrayList<>(ownedPurchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener consumeListener) {
        if (ownedPurchases.remove(params.getPurchaseData())) {
            consumeListener.onConsumeResponse(new IapResult(0, "OK"), params.getPurchaseData());
        } else {
            consumeListener.onConsumeResponse(new IapResult(8, "Item not owned."), params.getPurchaseData());
        }
    }
}
