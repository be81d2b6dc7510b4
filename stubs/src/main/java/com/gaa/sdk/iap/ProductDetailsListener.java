// Stand-in for the ONE store IAP SDK v2 (no registry serves it): a listener.
package com.gaa.sdk.iap;

public interface ProductDetailsListener {
    void onProductDetailsResponse(IapResult iapResult, java.util.List<ProductDetail> productDetails);
}
