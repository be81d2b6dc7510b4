/*
 * Builds SignInApiClient instances for the Google sign-in Api and reports the scopes its options
 * imply. Both methods cast the options object to GoogleSignInOptions, so any other options type
 * throws ClassCastException.
 */
package app.signin;

import app.signin2.SignInApiClient;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import common.ApiClientSettings;

import java.util.List;

public final class GoogleSignInClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final List getImpliedScopes(Object options) {
        // The scope list is what E1() returns on the options; nothing is added or filtered here.
        return ((GoogleSignInOptions) options).E1();
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ApiClientSettings clientSettings, Object apiOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        GoogleSignInOptions googleOptions = (GoogleSignInOptions) apiOptions;
        return new SignInApiClient(context, looper, clientSettings, googleOptions, connectionCallbacks, connectionFailedListener);
    }
}
