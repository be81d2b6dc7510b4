// Stand-in for the ONE store in-app purchase SDK (no registry serves it): a product's details.
package com.onestore.iap.api;

public class ProductDetail {
    private final String productId;
    private final String type;
    private final String title;
    private final String price;

    public ProductDetail(String productId, String type, String title, String price) {
        this.productId = productId;
        this.type = type;
        this.title = title;
        this.price = price;
    }

    public String getProductId() { return productId; }
    public String getType() { return type; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
}
