// Stand-in for the ONE store IAP SDK v2 (no registry serves it): a purchase (state 0 is purchased).
package com.gaa.sdk.iap;

public class PurchaseData {
    private final String orderId;
    private final String purchaseId;
    private final String packageName;
    private final String productId;
    private final int quantity;
    private final long purchaseTime;
    private final int purchaseState;
    private final String developerPayload;
    private final String purchaseToken;

    public PurchaseData(String orderId, String packageName, String productId, int quantity, String developerPayload, String purchaseToken) {
        this.orderId = orderId;
        this.purchaseId = orderId;
        this.packageName = packageName;
        this.productId = productId;
        this.quantity = quantity;
        this.purchaseTime = System.currentTimeMillis();
        this.purchaseState = 0;
        this.developerPayload = developerPayload;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() { return orderId; }
    public String getPurchaseId() { return purchaseId; }
    public String getPackageName() { return packageName; }
    public String getProductId() { return productId; }
    public int getQuantity() { return quantity; }
    public long getPurchaseTime() { return purchaseTime; }
    public int getPurchaseState() { return purchaseState; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getPurchaseToken() { return purchaseToken; }
    public String getSignature() { return ""; }

    public String getOriginalJson() {
        return "{\"orderId\":\"" + orderId + "\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + productId
                + "\",\"quantity\":" + quantity + ",\"purchaseState\":" + purchaseState + ",\"purchaseToken\":\"" + purchaseToken + "\"}";
    }

    @Override
    public String toString() {
        return "PurchaseData(" + getOriginalJson() + ")";
    }
}
