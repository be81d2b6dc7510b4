package com.callalin.platform.store.vendor;

import com.callalin.platform.store.vendor.interfaces.ProductInterface;
import com.onestore.iap.api.ProductDetail;

import org.json.JSONException;
import org.json.JSONObject;

/** A ONE store product. The store prices in Korean won, given as a whole number. */
class OneStoreProductDetails implements ProductInterface {
    private final ProductDetail productDetail;

    OneStoreProductDetails(ProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    @Override
    public String getProductId() {
        return productDetail.getProductId();
    }

    @Override
    public String getType() {
        return productDetail.getType();
    }

    @Override
    public long getPriceAmountMicros() {
        try {
            return Long.parseLong(productDetail.getPrice()) * 1000000L;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getPriceCurrencyCode() {
        return "KRW";
    }

    @Override
    public String getLocalizedPrice() {
        return productDetail.getPrice();
    }

    @Override
    public String getLocalizedTitle() {
        return productDetail.getTitle();
    }

    @Override
    public String getLocalizedDescription() {
        return productDetail.getTitle();
    }

    @Override
    public JSONObject getOriginalJson() {
        try {
            return new JSONObject()
                    .put("productId", getProductId())
                    .put("type", getType())
                    .put("title", getLocalizedTitle())
                    .put("price", getLocalizedPrice());
        } catch (JSONException e) {
            return null;
        }
    }
}
