// Stand-in for the ONE store IAP SDK v2 (no registry serves it): a product's details.
package com.gaa.sdk.iap;

public class ProductDetail {
    private final String productId;
    private final String type;
    private final String title;
    private final String price;
    private final String priceCurrencyCode;
    private final long priceAmountMicros;

    public ProductDetail(String productId, String type, String title, String price, String priceCurrencyCode, long priceAmountMicros) {
        this.productId = productId;
        this.type = type;
        this.title = title;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getProductId() { return productId; }
    public String getType() { return type; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }
    public long getPriceAmountMicros() { return priceAmountMicros; }

    @Override
    public String toString() {
        return "ProductDetail(" + productId + ", " + type + ", " + price + " " + priceCurrencyCode + ")";
    }
}
