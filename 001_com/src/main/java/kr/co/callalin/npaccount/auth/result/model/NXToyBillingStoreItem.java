package kr.co.callalin.npaccount.auth.result.model;

/** Whether an item code may be bought. */
public class NXToyBillingStoreItem {
    public String itemCode = "";
    public boolean isPurchasable;
}
