package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.auth.result.NXToyBillingCheckPurchasableItemResult;

/**
 * Told whether an item may be bought, or the error, once.
 */
public interface NXPBillingCheckPurchasableItemListener {
    void onResult(NXToyBillingCheckPurchasableItemResult result);
}
