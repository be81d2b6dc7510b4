package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXToyBillingStoreItem;

/**
 * Result of a purchasable-item check.
 */
public class NXToyBillingCheckPurchasableItemResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet {
        public NXToyBillingStoreItem item;
    }

    public NXToyBillingCheckPurchasableItemResult() {
        this(0, "", "");
    }

    public NXToyBillingCheckPurchasableItemResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }
}
