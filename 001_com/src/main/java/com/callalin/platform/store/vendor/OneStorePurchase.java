package com.callalin.platform.store.vendor;

import android.util.Base64;

import com.callalin.platform.store.vendor.interfaces.PurchaseInterface;
import com.onestore.iap.api.PurchaseData;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A ONE store purchase. It is consumed by product id, so that is its consume token; the purchase
 * data for the stamp server is the Base64 JSON of the product id, the store's purchase JSON and
 * its signature.
 */
class OneStorePurchase implements PurchaseInterface {
    private final PurchaseData purchaseData;
    private final String encodedPurchaseData;

    OneStorePurchase(PurchaseData purchaseData) throws JSONException {
        this.purchaseData = purchaseData;
        JSONObject data = new JSONObject()
                .put("product_id", purchaseData.getProductId())
                .put("purchase_data", purchaseData.getPurchaseData())
                .put("signature", purchaseData.getSignature());
        this.encodedPurchaseData = Base64.encodeToString(data.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Override
    public String getProductId() {
        return purchaseData.getProductId();
    }

    @Override
    public String getDeveloperPayload() {
        return purchaseData.getDeveloperPayload();
    }

    @Override
    public String getPurchaseData() {
        return encodedPurchaseData;
    }

    @Override
    public String getConsumeToken() {
        return purchaseData.getProductId();
    }
}
