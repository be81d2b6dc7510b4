package kr.co.callalin.npaccount.auth.result.model;

/**
 * One product as the game receives it; valid is 1 for a product the store sells, else 0.
 */
public class NXToyBillingProduct {
    public String productId = "";
    public String type = "";
    public int valid;
    public String localizedTitle = "";
    public String localizedDescription = "";
    public String localizedPrice = "";
    public long priceAmountMicros;
    public String priceCurrencyCode = "";
    public NXToyBillingPeriod subscriptionPeriod;
    public NXToyBillingSubscriptionIntroductory subscriptionIntroductory;
    public String skuDetailJsonStr;

    @Override
    public String toString() {
        return "productId:" + productId + ", valid:" + valid + ", price:" + localizedPrice;
    }
}
