package kr.co.callalin.npaccount.billing;

/**
 * Told each time the store reports purchases made outside the app, so the game can restore them.
 */
public interface NXPBillingOutOfAppPurchasesObserver {
    void onPurchasesUpdated();
}
