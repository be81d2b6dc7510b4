/*
 * Google provider for the OAuth base class: it supplies the client ID and redirect URL from app
 * config, a fixed token endpoint and an empty secret. After token exchange, fetchUserInfo calls
 * the discovery document's userinfo endpoint with the access token on a background thread. It
 * builds NXPProviderAuthenticationInfo from the "sub" claim and the ID token, and delivers it on
 * the UI thread through resultListener. The success path clears the listener after delivery, and
 * every failure path goes to onFailure.
 */
package com.callalin.platform.ui.auth.provider.google;


import com.google.gson.JsonObject;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.auth.oauth.NXPOAuthProvider;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.openid.appauth.TokenResponse;

/**
 * NXPGoogleOauth responsible for deal with google oauth code, login
 */

public class NXPGoogleOAuth extends NXPOAuthProvider {

    /**
     * The OpenID Connect subject claim, a stable identifier of the Google account, which becomes
     * the userID.
     */
    private final String GOOGLE_SUB_KEY = "sub";

    public NXPGoogleOAuth(int providerType) {
        super(providerType, "https://accounts.google.com");
    }

    /**
     * A method to fetch Google oauth information.
     *
     * @param tokenResponse The TokenResponse model which contains tokens.
     *
     */
    @Override
    public void fetchUserInfo(TokenResponse tokenResponse) {
        // With no listener there is nobody to report to, so the network call is skipped entirely.
        if (resultListener == null) {
            return;
        }

        // A fresh single-thread executor is created per call, and shutdown below lets the
        // submitted task finish without blocking the caller.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //send request
                    URL userInfoEndpoint = new URL(
                            authorizationRequest.configuration.discoveryDoc.getUserinfoEndpoint().toString());
                    HttpURLConnection userInfoRes =
                            (HttpURLConnection) userInfoEndpoint.openConnection();
                    userInfoRes.setRequestProperty("Authorization", "Bearer " + tokenResponse.accessToken);
                    // Redirects are not followed, so the body read is the endpoint's own reply.
                    userInfoRes.setInstanceFollowRedirects(false);
                    String response;
                    try {
                        InputStream responseBody = userInfoRes.getInputStream();
                        try (okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(responseBody))) {
                            response = source.readString(Charset.forName("UTF-8"));
                        }
                    } finally {
                        userInfoRes.disconnect();
                    }
                    JsonObject userInfoJson = NXJsonUtil.fromJsonString(response);
                    // A body that does not parse as JSON is reported as a failure rather than
                    // producing empty user info.
                    if (userInfoJson == null) {
                        ToyLog.d("Failed to fetch userInfo");
                        onFailure("internal parsing error occurred.");
                        return;
                    }
                    // Null when the token response carried no ID token; otherwise the token is
                    // copied into a char array for the info object.
                    char[] idToken = tokenResponse.idToken != null ? tokenResponse.idToken.toCharArray() : null;
                    String userID = NXJsonUtil.getStringFromJsonObject(userInfoJson, GOOGLE_SUB_KEY);
                    NXPProviderAuthenticationInfo authenticationInfo = new NXPProviderAuthenticationInfo(providerType, userID, idToken);
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The check repeats on the UI thread because resultListener may have
                            // been cleared since the background check. Nulling it afterwards makes
                            // any later delivery do nothing.
                            if (resultListener != null) {
                                resultListener.onSuccess(authenticationInfo);
                                resultListener = null;
                            }
                        }
                    });

                } catch (Exception e) {
                    // Any exception, including network errors or a null discovery document, is
                    // logged and reported through onFailure, which here is called from the
                    // executor thread.
                    ToyLog.d("Exception occurred while fetch userInfo : " + e.toString());
                    onFailure("internal parsing error occurred.");
                    return;
                }
            }
        });
        executor.shutdown();
    }

    @Override
    public String getClientID() {
        return NXPApplicationConfigManager.getInstance().getGoogleClientId();
    }

    @Override
    public String getRedirectUrl() {
        String redirectUri = NXPApplicationConfigManager.getInstance().getGoogleRedirectUrl();
        // A null or blank config value yields an empty string; otherwise ":/" is appended, so
        // "com.example.app" becomes "com.example.app:/".
        if (NXStringUtil.isNullOrBlank(redirectUri)) {
            return "";
        } else {
            return redirectUri + ":/";
        }
    }

    @Override
    public String getSecretID() {
        return "";
    }

    @Override
    public String getTokenEndpoint() {
        // Fixed rather than taken from the discovery document, unlike the userinfo endpoint.
        return "https://oauth2.googleapis.com/token";
    }
}
