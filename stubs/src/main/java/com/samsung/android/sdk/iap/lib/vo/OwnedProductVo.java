// Stand-in for the Samsung in-app purchase library (no registry serves it): an owned purchase.
package com.samsung.android.sdk.iap.lib.vo;

public class OwnedProductVo {
    private final PurchaseVo purchase;
    private final String passThroughParam;
    private final boolean consumable;

    public OwnedProductVo(PurchaseVo purchase, String passThroughParam, boolean consumable) {
        this.purchase = purchase;
        this.passThroughParam = passThroughParam;
        this.consumable = consumable;
    }

    public String getItemId() { return purchase.getItemId(); }
    public String getType() { return purchase.getType(); }
    public String getPurchaseId() { return purchase.getPurchaseId(); }
    public String getPaymentId() { return purchase.getPaymentId(); }
    public String getPurchaseDate() { return purchase.getPurchaseDate(); }
    public String getObfuscatedProfileId() { return purchase.getObfuscatedProfileId(); }
    public String getPassThroughParam() { return passThroughParam; }
    public Boolean isConsumable() { return consumable; }
    public String getJsonString() { return purchase.getJsonString(); }

    @Override
    public String toString() {
        return purchase.getJsonString();
    }
}
