/*
 * Builds the Api client for AuthApi.AuthOptions. buildClient casts the options to AuthOptions and
 * constructs an AuthOptionsClient from them plus the given context, looper, settings and
 * connection callbacks.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import authclient.AuthOptionsClient;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import common.ApiClientSettings;

public final class AuthClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ApiClientSettings clientSettings, Object apiOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Options of any other type throw ClassCastException here.
        AuthApi.AuthOptions authOptions = (AuthApi.AuthOptions) apiOptions;
        return new AuthOptionsClient(context, looper, clientSettings, authOptions, connectionCallbacks, connectionFailedListener);
    }
}
