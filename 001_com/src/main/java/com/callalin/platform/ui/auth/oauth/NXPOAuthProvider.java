/*
 * Runs a browser-based sign-in through the AppAuth library for one provider, whose subclass
 * supplies the client ID, secret, redirect URL and fallback token endpoint. Each
 * performAuthorizationRequest call resets the service, client authentication, activity and
 * listener fields that the later asynchronous callbacks read. Failures reach the listener once, on
 * the UI thread, and then the listener is cleared. The authorization result arrives through
 * NPActivityResultManager rather than through the activity's own result method.
 */
package com.callalin.platform.ui.auth.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.util.NUILocaleManager;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.ClientSecretBasic;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

/**
 * Drives an OpenID authorization code flow. performAuthorizationRequest fetches the issuer
 * configuration, then opens the authorization activity under request code RC_OAUTH. The returned code
 * is exchanged for tokens and passed to the subclass's fetchUserInfo. Every error path ends in
 * onFailure.
 */
public abstract class NXPOAuthProvider {
    private final int RC_OAUTH = 6938;
    private final String SCOPE = "openid";
    private AuthorizationService authService;
    private ClientAuthentication clientAuth;
    /**
     * Built in the discovery callback and read by startActivityForResult, so it holds a value only
     * after a successful issuer fetch.
     */
    protected AuthorizationRequest authorizationRequest;
    /**
     * Set per request and used by onFailure to reach the UI thread; it stays null until
     * performAuthorizationRequest runs.
     */
    protected Activity currentActivity;
    private final String issuerEndpoint;
    protected final int providerType;
    /**
     * Set to null after the first failure is delivered, so any later failure for the same request
     * is not passed on.
     */
    protected OAuthResultListener resultListener;

    public interface OAuthResultListener {
        void onFailure(String errorMessage);

        void onSuccess(NXPProviderAuthenticationInfo authenticationInfo);
    }

    public NXPOAuthProvider(int providerType, String issuerEndpoint) {
        this.providerType = providerType;
        this.issuerEndpoint = issuerEndpoint;
    }

    /**
     * These static bridges only forward, giving the anonymous callbacks a way to reach the private
     * methods.
     */
    public static void runTokenExchange(NXPOAuthProvider provider, TokenRequest tokenRequest) {
        provider.exchangeAuthorizationCodeToAccessToken(tokenRequest);
    }

    public static void runStartActivityForResult(NXPOAuthProvider provider, Activity activity) {
        provider.startActivityForResult(activity);
    }

    private void exchangeAuthorizationCodeToAccessToken(TokenRequest tokenRequest) {
        // Only exceptions thrown while issuing the request are caught here; server or network
        // errors arrive in the callback as authorizationException.
        try {
            // Uses the service and the ClientSecretBasic built in performAuthorizationRequest, so
            // the client ID and secret go in an HTTP Basic Authorization header with the code
            // exchange.
            this.authService.performTokenRequest(tokenRequest, this.clientAuth, new AuthorizationService.TokenResponseCallback() {

                @Override // net.openid.appauth.AuthorizationService.TokenResponseCallback
                public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException authorizationException) {
                    // On success the raw token response goes straight to the subclass, and no
                    // token fields are checked here.
                    if (authorizationException == null) {
                        NXPOAuthProvider.this.fetchUserInfo(tokenResponse);
                        return;
                    }
                    ToyLog.e("Failed to token request :" + authorizationException.errorDescription);
                    NXPOAuthProvider.this.onFailure("internal parsing error occurred.");
                }
            });
        } catch (Exception e) {
            ToyLog.e("Failed to exchange authorizationCode to accessToken request :" + e);
            onFailure("internal parsing error occurred.");
        }
    }

    private void fetchFromIssuer(final Activity activity) {
        final String clientID = getClientID();
        // The client ID and redirect URL are checked before any network call because the request
        // builder needs both; a null or blank value stops the flow with the generic failure
        // message.
        if (NXStringUtil.isNullOrBlank(clientID)) {
            ToyLog.d("Failed to fetchFromIssuer request : clientID is Null");
            onFailure("internal parsing error occurred.");
            return;
        }
        final String redirectUrl = getRedirectUrl();
        if (NXStringUtil.isNullOrBlank(redirectUrl)) {
            ToyLog.d("Failed to fetchFromIssuer request : redirectEndpoint is Null");
            onFailure("internal parsing error occurred.");
            return;
        }
        // Loads the OpenID discovery document for the issuer URI; the callback runs later, which
        // is why activity, clientID and redirectUrl are captured as finals.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(this.issuerEndpoint), new AuthorizationServiceConfiguration.RetrieveConfigurationCallback() {

            @Override // net.openid.appauth.AuthorizationServiceConfiguration.RetrieveConfigurationCallback
            public void onFetchConfigurationCompleted(AuthorizationServiceConfiguration authorizationServiceConfiguration, AuthorizationException authorizationException) {
                AuthorizationServiceConfiguration authorizationServiceConfiguration2;
                if (authorizationException == null) {
                    // Fall back to the provider's own token endpoint when the discovery document has none
                    if (authorizationServiceConfiguration.tokenEndpoint == null) {
                        authorizationServiceConfiguration2 = new AuthorizationServiceConfiguration(authorizationServiceConfiguration.authorizationEndpoint, Uri.parse(NXPOAuthProvider.this.getTokenEndpoint()));
                    } else {
                        authorizationServiceConfiguration2 = authorizationServiceConfiguration;
                    }
                    // Always asks for the authorization code response type with only the openid
                    // scope.
                    NXPOAuthProvider.this.authorizationRequest = new AuthorizationRequest.Builder(authorizationServiceConfiguration2, clientID, "code", Uri.parse(redirectUrl)).setScope("openid").build();
                    NXPOAuthProvider.runStartActivityForResult(NXPOAuthProvider.this, activity);
                    return;
                }
                ToyLog.d("Failed to fetchFromIssuer request :" + authorizationException);
                NXPOAuthProvider.this.onFailure("internal parsing error occurred.");
            }
        });
    }

    /**
     * Registered under the same request code RC_OAUTH that startActivityForResult uses; results for
     * other codes are ignored.
     */
    private void registerActivityResult(Activity activity) {
        // The callback keeps only the application context, which it uses to load the localized
        // cancel string.
        final Context applicationContext = activity.getApplicationContext();
        NPActivityResultManager.getInstance().registerActivityResultCallback(RC_OAUTH, new NPActivityResultManager.ActivityResultCallback() {

            @Override // kr.co.callalin.mdev.android.activity.NPActivityResultManager.ActivityResultCallback
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                if (RC_OAUTH != requestCode) {
                    return;
                }
                // The message is the localized cancel string followed by LOGIN_USER_CANCELED's
                // code in parentheses.
                if (resultCode == Activity.RESULT_CANCELED) {
                    NXToyErrorCode errorCode = NXToyErrorCode.LOGIN_USER_CANCELED;
                    String message = NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_logincancel) + "(" + errorCode.getCode() + ")";
                    NXPOAuthProvider.this.onFailure(message);
                    return;
                }
                try {
                    // An error carried in the intent is checked first, and only an intent without
                    // one is parsed as a response; if no response is present, the resulting
                    // exception is caught below.
                    AuthorizationException fromIntent = AuthorizationException.fromIntent(intent);
                    if (fromIntent != null) {
                        ToyLog.d("Failed to authorization request :" + fromIntent.errorDescription);
                        NXPOAuthProvider.this.onFailure("internal parsing error occurred.");
                        return;
                    }
                    NXPOAuthProvider.runTokenExchange(NXPOAuthProvider.this, AuthorizationResponse.fromIntent(intent).createTokenExchangeRequest());
                } catch (Exception e) {
                    ToyLog.d("Failed to authorization request :" + e);
                    NXPOAuthProvider.this.onFailure("internal parsing error occurred.");
                }
            }
        });
    }

    private void startActivityForResult(Activity activity) {
        // The callback is registered before the launch so a result cannot arrive with nothing
        // listening; each launch registers again under the same code.
        registerActivityResult(activity);
        activity.startActivityForResult(this.authService.getAuthorizationRequestIntent(this.authorizationRequest), RC_OAUTH);
    }

    /**
     * Called only after a successful token exchange; nothing in this class calls the listener's
     * onSuccess, so that is left to this method.
     */
    public abstract void fetchUserInfo(TokenResponse tokenResponse);

    public abstract String getClientID();

    public abstract String getRedirectUrl();

    /**
     * Read on every performAuthorizationRequest to build the ClientSecretBasic used in the token
     * exchange.
     */
    public abstract String getSecretID();

    /**
     * Used only when the discovery document has no token endpoint.
     */
    public abstract String getTokenEndpoint();

    public void onFailure(final String errorMessage) {
        // Posts to the UI thread so the listener runs there whatever thread reported the error;
        // currentActivity must already be set by performAuthorizationRequest or this throws
        // NullPointerException.
        this.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                OAuthResultListener oAuthResultListener = NXPOAuthProvider.this.resultListener;
                if (oAuthResultListener != null) {
                    oAuthResultListener.onFailure(errorMessage);
                    NXPOAuthProvider.this.resultListener = null;
                }
            }
        });
    }

    public void performAuthorizationRequest(Activity activity, OAuthResultListener oAuthResultListener) {
        this.currentActivity = activity;
        this.resultListener = oAuthResultListener;
        // Any previous service is disposed before it is replaced, which releases the browser
        // connection it held.
        if (this.authService != null) {
            this.authService.dispose();
        }
        // The service and client authentication are rebuilt before discovery starts because the
        // later callbacks read these fields.
        this.authService = new AuthorizationService(activity);
        this.clientAuth = new ClientSecretBasic(getSecretID());
        fetchFromIssuer(activity);
    }
}
