/*
 * Builds AuthProxyClient instances for the proxy Api. It casts the options object to ProxyOptions
 * and passes it on with the context, looper, settings and connection callbacks.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import authproxy.AuthProxyClient;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import common.ApiClientSettings;

public final class ProxyClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ApiClientSettings clientSettings, Object apiOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // A non-ProxyOptions value throws ClassCastException; a null passes the cast unchanged.
        ProxyOptions proxyOptions = (ProxyOptions) apiOptions;
        return new AuthProxyClient(context, looper, clientSettings, proxyOptions, connectionCallbacks, connectionFailedListener);
    }
}
