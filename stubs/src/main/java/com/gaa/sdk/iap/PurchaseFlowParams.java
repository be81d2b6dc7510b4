// Stand-in for the ONE store IAP SDK v2 (no registry serves it): what to buy.
package com.gaa.sdk.iap;

public class PurchaseFlowParams {
    final String productId;
    final String productType;
    final String developerPayload;
    final String gameUserId;
    final int quantity;

    private PurchaseFlowParams(Builder builder) {
        this.productId = builder.productId;
        this.productType = builder.productType;
        this.developerPayload = builder.developerPayload;
        this.gameUserId = builder.gameUserId;
        this.quantity = builder.quantity;
    }

    public String getProductId() { return productId; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private String productId;
        private String productName;
        private String productType;
        private boolean promotionApplicable;
        private String developerPayload;
        private String gameUserId;
        private int quantity = 1;

        public Builder setProductId(String productId) { this.productId = productId; return this; }
        public Builder setProductName(String productName) { this.productName = productName; return this; }
        public Builder setProductType(String productType) { this.productType = productType; return this; }
        public Builder setPromotionApplicable(boolean promotionApplicable) { this.promotionApplicable = promotionApplicable; return this; }
        public Builder setDeveloperPayload(String developerPayload) { this.developerPayload = developerPayload; return this; }
        public Builder setGameUserId(String gameUserId) { this.gameUserId = gameUserId; return this; }
        public Builder setQuantity(int quantity) { this.quantity = quantity; return this; }
        public PurchaseFlowParams build() { return new PurchaseFlowParams(this); }
    }
}
