/*
 * Marker options type for the proxy Api; it has no fields or settings.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

public final class ProxyOptions implements Api.ApiOptions {
}
