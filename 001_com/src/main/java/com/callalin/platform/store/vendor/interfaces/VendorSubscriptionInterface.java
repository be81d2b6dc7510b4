package com.callalin.platform.store.vendor.interfaces;

import android.app.Activity;

/** A vendor that sells subscriptions. */
public interface VendorSubscriptionInterface {
    void acknowledgePurchase(String consumeToken, VendorInterface.IABConsumeCallback callback);
    void querySubscriptionPurchase(VendorInterface.IABQueryPurchasesCallback callback);
    void openSubscriptionManagement(Activity activity, String productId);
    void openPaymentMethodsManagement(Activity activity);
}
