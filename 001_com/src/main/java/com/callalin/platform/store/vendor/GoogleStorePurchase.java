package com.callalin.platform.store.vendor;

import android.util.Base64;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.callalin.platform.store.vendor.interfaces.SubscriptionPurchaseInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A Play purchase as the legacy store sees it. The stamp id travels as the obfuscated profile id
 * and comes back as the developer payload; the purchase data for the stamp server is the Base64
 * JSON of the product id, Play's purchase JSON and its signature.
 */
class GoogleStorePurchase implements SubscriptionPurchaseInterface {
    private final String productType;
    private final Purchase purchase;

    GoogleStorePurchase(String productType, Purchase purchase) {
        this.productType = productType;
        this.purchase = purchase;
    }

    @Override
    public String getProductId() {
        List<String> products = purchase.getProducts();
        return products.isEmpty() ? null : products.get(0);
    }

    @Override
    public String getDeveloperPayload() {
        String stampId = getObfuscatedProfileId();
        if (stampId == null || stampId.isEmpty()) {
            return null;
        }
        try {
            JSONObject payload = new JSONObject().put("stamp_id", stampId);
            return encode(payload);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getPurchaseData() {
        try {
            JSONObject data = new JSONObject()
                    .put("product_id", getProductId())
                    .put("product_type", productType)
                    .put("purchase_data", purchase.getOriginalJson())
                    .put("signature", purchase.getSignature());
            return encode(data);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getConsumeToken() {
        return purchase.getPurchaseToken();
    }

    @Override
    public String getOriginalId() {
        return purchase.getPurchaseToken();
    }

    String getOrderId() {
        return purchase.getOrderId();
    }

    String getObfuscatedAccountId() {
        AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
        return identifiers == null ? null : identifiers.getObfuscatedAccountId();
    }

    private String getObfuscatedProfileId() {
        AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
        return identifiers == null ? null : identifiers.getObfuscatedProfileId();
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Override
    public String toString() {
        return "productId:" + getProductId() + ", type:" + productType + ", orderId:" + getOrderId();
    }
}
