package com.callalin.platform.store.billing;

/** Whether an item code may be bought, as the stamp server answered. */
public class StoreItem {
    private final String itemCode;
    private final boolean isPurchasable;

    StoreItem(String itemCode, boolean isPurchasable) {
        this.itemCode = itemCode;
        this.isPurchasable = isPurchasable;
    }

    public String getItemCode() {
        return itemCode;
    }

    public boolean isPurchasable() {
        return isPurchasable;
    }
}
