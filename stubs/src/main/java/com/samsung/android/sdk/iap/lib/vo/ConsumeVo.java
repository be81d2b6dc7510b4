// Stand-in for the Samsung in-app purchase library (no registry serves it): a consumed purchase.
package com.samsung.android.sdk.iap.lib.vo;

public class ConsumeVo {
    private final String purchaseId;

    public ConsumeVo(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getPurchaseId() { return purchaseId; }
}
