// Stand-in for the ONE store IAP SDK v2 (no registry serves it): a listener.
package com.gaa.sdk.iap;

public interface PurchaseClientStateListener {
    void onSetupFinished(IapResult iapResult);
    void onServiceDisconnected();
}
