/*
 * Creates the proxy Api once, during class initialization, from a new client key and a
 * ProxyClientFactory.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

public final class ProxyApi {
    public static final Api<ProxyOptions> PROXY_API;

    static {
        Api.ClientKey key = new Api.ClientKey<>();
        ProxyClientFactory factory = new ProxyClientFactory();
        PROXY_API = new Api<>("Auth.PROXY_API", factory, key);
    }
}
