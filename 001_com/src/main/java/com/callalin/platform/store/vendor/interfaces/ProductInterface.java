package com.callalin.platform.store.vendor.interfaces;

import org.json.JSONObject;

/** A product as a store vendor describes it. */
public interface ProductInterface {
    String getProductId();
    String getType();
    long getPriceAmountMicros();
    String getPriceCurrencyCode();
    String getLocalizedPrice();
    String getLocalizedTitle();
    String getLocalizedDescription();
    JSONObject getOriginalJson();
}
