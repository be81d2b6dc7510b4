// Stand-in for the ONE store in-app purchase SDK (no registry serves it): a purchase.
package com.onestore.iap.api;

public class PurchaseData {
    private final String productId;
    private final String developerPayload;
    private final String purchaseId;
    private final String purchaseToken;

    public PurchaseData(String productId, String developerPayload, String purchaseId, String purchaseToken) {
        this.productId = productId;
        this.developerPayload = developerPayload;
        this.purchaseId = purchaseId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() { return productId; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getPurchaseId() { return purchaseId; }
    public String getPurchaseToken() { return purchaseToken; }

    public String getPurchaseData() {
        return "{\"productId\":\"" + productId + "\",\"purchaseId\":\"" + purchaseId + "\",\"purchaseToken\":\"" + purchaseToken + "\"}";
    }

    public String getSignature() { return ""; }
}
