/*
 * Receives a sign-in result through NPAuthListener and forwards the status code, user id and extra
 * Bundle unchanged to a provider-specific handler, chosen by the provider type fixed at
 * construction, along with the wrapped listener.
 */
package com.callalin.platform.ui.auth.provider.apple;

import android.os.Bundle;

import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.ui.auth.provider.guest.NXPGuest;

import kr.co.callalin.android.sns.NPAuthListener;

public final class ProviderAuthResultListener implements NPAuthListener {
    /**
     * Fixed at construction; 0 selects NXPAppleSignIn, every other value NXPGuest.
     */
    public final int providerType;
    public final NXPProviderAuthenticationListener listener;

    public ProviderAuthResultListener(NXPProviderAuthenticationListener listener, int providerType) {
        this.providerType = providerType;
        this.listener = listener;
    }

    @Override
    public final void onResult(int statusCode, String userId, Bundle
            extraBundle) {
        // 0 forwards to Apple sign-in, anything else to guest sign-in
        switch (providerType) {
            case 0:
                NXPAppleSignIn.handleSignInResult(listener, statusCode, userId, extraBundle);
                return;
            default:
                NXPGuest.handleSignInResult(listener, statusCode, userId, extraBundle);
                return;
        }
    }
}
