/*
 * Carries a pending SDK API request through a token refresh. When the expiry handler reports
 * success with a new token, the same request, response class and callback are re-enqueued on the
 * manager captured at construction.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi;

import com.callalin.core.requestpostman.interfaces.NXPToyTokenExpiryHandler;
import com.callalin.core_ktx.core.networking.NXPNetworkCallback;
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest;

/** Hands the refreshed access token back to the enqueue flow of the request manager. */
public final class SdkApiTokenRefreshCallback implements NXPToyTokenExpiryHandler.TokenRefreshSuccessCallback {
    public final NXPSdkApiRequestManager requestManager;
    public final NXPRequest request;
    public final Class responseClass;
    public final NXPNetworkCallback callback;

    /**
     * Parameter order differs from field order, with the callback first and the manager third, so
     * callers must pass them in this order.
     */
    public SdkApiTokenRefreshCallback(NXPNetworkCallback nxpNetworkCallback, NXPRequest request, NXPSdkApiRequestManager nxpSdkApiRequestManager, Class cls) {
        this.requestManager = nxpSdkApiRequestManager;
        this.request = request;
        this.responseClass = cls;
        this.callback = nxpNetworkCallback;
    }

    @Override
    public final void onSuccess(String accessToken) {
        // The request is retried with the token passed in here rather than the one it was first
        // sent with.
        this.requestManager.enqueueWithRefreshedToken(this.request, this.responseClass, this.callback, accessToken);
    }
}
