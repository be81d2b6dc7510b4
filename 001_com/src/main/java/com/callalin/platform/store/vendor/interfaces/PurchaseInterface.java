package com.callalin.platform.store.vendor.interfaces;

/** A store purchase: what the stamp server verifies and what the store consumes. */
public interface PurchaseInterface {
    String getProductId();
    String getDeveloperPayload();
    String getPurchaseData();
    String getConsumeToken();
}
