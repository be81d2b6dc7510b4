package com.callalin.platform.store.billing;

import com.callalin.platform.store.billing.model.BillingDiscount;
import com.callalin.platform.store.billing.model.BillingPeriod;
import com.callalin.platform.store.vendor.interfaces.ProductInterface;
import com.callalin.platform.store.vendor.interfaces.SubscriptionProductInterface;

import org.json.JSONObject;

import java.util.Map;

/**
 * A requested product. One the vendor returned is valid and carries its details; one it did not
 * return is an invalid placeholder holding only its id.
 */
public class Product {
    private final String productId;
    private final ProductInterface vendorProduct;

    Product(ProductInterface vendorProduct) {
        this.productId = vendorProduct.getProductId();
        this.vendorProduct = vendorProduct;
    }

    Product(String productId) {
        this.productId = productId;
        this.vendorProduct = null;
    }

    public boolean isValid() {
        return vendorProduct != null;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return vendorProduct == null ? null : vendorProduct.getType();
    }

    public long getPriceAmountMicros() {
        return vendorProduct == null ? 0 : vendorProduct.getPriceAmountMicros();
    }

    public String getPriceCurrencyCode() {
        return vendorProduct == null ? null : vendorProduct.getPriceCurrencyCode();
    }

    public String getLocalizedPrice() {
        return vendorProduct == null ? null : vendorProduct.getLocalizedPrice();
    }

    public String getLocalizedTitle() {
        return vendorProduct == null ? null : vendorProduct.getLocalizedTitle();
    }

    public String getLocalizedDescription() {
        return vendorProduct == null ? null : vendorProduct.getLocalizedDescription();
    }

    public JSONObject getOriginalProductDetailJson() {
        return vendorProduct == null ? null : vendorProduct.getOriginalJson();
    }

    public BillingPeriod getSubscriptionPeriod() {
        return vendorProduct instanceof SubscriptionProductInterface ? ((SubscriptionProductInterface) vendorProduct).getSubscriptionPeriod() : null;
    }

    public Map<BillingDiscount.Mode, BillingDiscount> getSubscriptionIntroductory() {
        return vendorProduct instanceof SubscriptionProductInterface ? ((SubscriptionProductInterface) vendorProduct).getSubscriptionIntroductory() : null;
    }

    @Override
    public String toString() {
        return "productId:" + productId + ", valid:" + isValid() + ", type:" + getType() + ", price:" + getLocalizedPrice();
    }
}
