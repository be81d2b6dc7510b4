// Stand-in for the Samsung in-app purchase library (no registry serves it): a purchase just made.
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {
    private final String itemId;
    private final String type;
    private final String purchaseId;
    private final String paymentId;
    private final String purchaseDate;
    private final String obfuscatedProfileId;

    public PurchaseVo(String itemId, String type, String purchaseId, String paymentId, String purchaseDate, String obfuscatedProfileId) {
        this.itemId = itemId;
        this.type = type;
        this.purchaseId = purchaseId;
        this.paymentId = paymentId;
        this.purchaseDate = purchaseDate;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getItemId() { return itemId; }
    public String getType() { return type; }
    public String getPurchaseId() { return purchaseId; }
    public String getPaymentId() { return paymentId; }
    public String getPurchaseDate() { return purchaseDate; }
    public String getObfuscatedProfileId() { return obfuscatedProfileId; }

    public String getJsonString() {
        return "{\"itemId\":\"" + itemId + "\",\"purchaseId\":\"" + purchaseId + "\",\"paymentId\":\"" + paymentId + "\"}";
    }

    public String dump() {
        return getJsonString();
    }
}
