// Stand-in for the ONE store in-app purchase SDK (no registry serves it). It connects and reports
// billing supported; it sells nothing: products are only those a test registers, and a purchase
// ends user-canceled unless a test has set the next purchase to be paid.
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PurchaseClient {
    public interface ErrorListener {
        void onErrorRemoteException();
        void onErrorSecurityException();
        void onErrorNeedUpdateException();
    }

    public interface ServiceConnectionListener {
        void onConnected();
        void onDisconnected();
        void onErrorNeedUpdateException();
    }

    public interface BillingSupportedListener extends ErrorListener {
        void onSuccess();
        void onError(IapResult iapResult);
    }

    public interface QueryProductsListener extends ErrorListener {
        void onSuccess(List<ProductDetail> productDetails);
        void onError(IapResult iapResult);
    }

    public interface PurchaseFlowListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
        void onError(IapResult iapResult);
    }

    public interface QueryPurchaseListener extends ErrorListener {
        void onSuccess(List<PurchaseData> purchaseDataList, String productType);
        void onError(IapResult iapResult);
    }

    public interface ConsumeListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
        void onError(IapResult iapResult);
    }

    /** Products the store knows; only a test adds to it. */
    public static final List<ProductDetail> products = new ArrayList<>();
    /** Purchases owned and not consumed yet. */
    public static final List<PurchaseData> ownedPurchases = new ArrayList<>();
    /** Set by a test to have the next purchase paid. */
    public static boolean payNextPurchase;

    private int purchaseCounter;

    public PurchaseClient(Context context, String licenseKey) {
    }

    public void connect(ServiceConnectionListener listener) {
        listener.onConnected();
    }

    public void terminate() {
    }

    public void isBillingSupportedAsync(int apiVersion, BillingSupportedListener listener) {
        listener.onSuccess();
    }

    public void queryProductsAsync(int apiVersion, ArrayList<String> productIds, String productType, QueryProductsListener listener) {
        List<ProductDetail> found = new ArrayList<>();
        for (ProductDetail product : products) {
            if (productIds.contains(product.getProductId()) && product.getType().equals(productType)) {
                found.add(product);
            }
        }
        listener.onSuccess(found);
    }

    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, String productId, String productName,
                                        String productType, String developerPayload, String gameUserId,
                                        boolean promotionApplicable, PurchaseFlowListener listener) {
        if (!payNextPurchase) {
            listener.onError(IapResult.RESULT_USER_CANCELED);
            return;
        }
        payNextPurchase = false;
        purchaseCounter++;
        PurchaseData purchase = new PurchaseData(productId, developerPayload, "ONE-" + purchaseCounter, "token-" + productId + "-" + purchaseCounter);
        ownedPurchases.add(purchase);
        listener.onSuccess(purchase);
    }

    public boolean handlePurchaseData(Intent data) {
        return false;
    }

    public void queryPurchasesAsync(int apiVersion, String productType, QueryPurchaseListener listener) {
        listener.onSuccess(new ArrayList<>(ownedPurchases), productType);
    }

    public void consumeAsync(int apiVersion, PurchaseData purchaseData, ConsumeListener listener) {
        if (ownedPurchases.remove(purchaseData)) {
            listener.onSuccess(purchaseData);
        } else {
            listener.onError(IapResult.RESULT_ITEM_NOT_OWNED);
        }
    }
}
