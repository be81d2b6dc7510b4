package com.callalin.platform.store.vendor;

import com.android.billingclient.api.ProductDetails;
import com.callalin.platform.store.vendor.interfaces.ProductInterface;

import org.json.JSONException;
import org.json.JSONObject;

/** A Play in-app product; its price is the one-time purchase offer. */
class GoogleStoreProductDetails implements ProductInterface {
    final ProductDetails productDetails;

    GoogleStoreProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    @Override
    public String getProductId() {
        return productDetails.getProductId();
    }

    @Override
    public String getType() {
        return productDetails.getProductType();
    }

    @Override
    public long getPriceAmountMicros() {
        ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
        return offer == null ? 0 : offer.getPriceAmountMicros();
    }

    @Override
    public String getPriceCurrencyCode() {
        ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
        return offer == null ? null : offer.getPriceCurrencyCode();
    }

    @Override
    public String getLocalizedPrice() {
        ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
        return offer == null ? null : offer.getFormattedPrice();
    }

    @Override
    public String getLocalizedTitle() {
        return productDetails.getTitle();
    }

    @Override
    public String getLocalizedDescription() {
        return productDetails.getDescription();
    }

    @Override
    public JSONObject getOriginalJson() {
        try {
            return new JSONObject()
                    .put("productId", getProductId())
                    .put("type", getType())
                    .put("title", getLocalizedTitle())
                    .put("name", productDetails.getName())
                    .put("description", getLocalizedDescription())
                    .put("price", getLocalizedPrice())
                    .put("price_amount_micros", getPriceAmountMicros())
                    .put("price_currency_code", getPriceCurrencyCode());
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "productId:" + getProductId() + ", type:" + getType() + ", price:" + getLocalizedPrice();
    }
}
