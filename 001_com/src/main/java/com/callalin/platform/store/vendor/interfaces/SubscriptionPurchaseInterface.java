package com.callalin.platform.store.vendor.interfaces;

/** A subscription purchase, known to the stamp server by its original id. */
public interface SubscriptionPurchaseInterface extends PurchaseInterface {
    String getOriginalId();
}
