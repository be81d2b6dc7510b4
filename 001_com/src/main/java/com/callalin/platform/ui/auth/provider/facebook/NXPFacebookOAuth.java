/*
 * Supplies the Facebook settings for the generic OAuth provider and turns its token response into
 * provider authentication info. The client id comes from the app manifest meta-data, and the
 * redirect URL is built from the configured Bolt server URL and client id. After the token
 * exchange, fetchUserInfo calls the Graph API on a background thread to get token_for_business. It
 * then reports success on the UI thread through the inherited result listener, or failure through
 * onFailure.
 */
package com.callalin.platform.ui.auth.provider.facebook;

import okio.BufferedSource;
import okio.Okio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.auth.oauth.NXPOAuthProvider;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.openid.appauth.TokenResponse;

public class NXPFacebookOAuth extends NXPOAuthProvider {
    public NXPFacebookOAuth(int providerCode) {
        super(providerCode, "https://www.facebook.com/");
    }

    @Override
    public String getTokenEndpoint() {
        return "https://graph.facebook.com/oauth/access_token";
    }

    @Override
    public String getSecretID() {
        return "";
    }

    @Override
    public String getClientID() {
        // Reads the app id from the manifest meta-data key; when the package lookup fails it only
        // logs and returns the value it started with.
        String facebookAppID = "";
        Context context = NXPApplicationManager.getInstance().getApplicationContext();
        try
        {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            facebookAppID = bundle.getString("com.facebook.sdk.ApplicationId");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            ToyLog.d("failed Get Facebook AppID. exception:" + e);
        }

        return facebookAppID;
    }

    @Override
    public String getRedirectUrl() {
        String cliendId =  NXPApplicationConfigManager.getInstance().getClientId();
        String boltServerurl = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Bolt);
        // For server URL S and client id C this yields S/auth/callback/facebook/v2/C.nx.
        String callbackurl = boltServerurl + "/auth/callback/facebook/v2/" + cliendId + ".nx";
        return callbackurl;
    }

    @Override
    public void fetchUserInfo(TokenResponse result) {
        // Without a listener nobody could receive the result, so no request is made at all.
        if (resultListener == null)
            return;

        // A fresh single-thread executor runs this one request; calling shutdown right after
        // submit still lets the queued task run, then ends the thread.
        ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
        threadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final String baseURL = "https://graph.facebook.com/v2.11/me?fields=token_for_business&access_token=";
                try {
                    URL url = new URL(baseURL + result.accessToken);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    String response;
                    try {
                        // A redirect status is read as it is rather than chased to another
                        // location.
                        connection.setInstanceFollowRedirects(false);
                        InputStream inputStream = connection.getInputStream();
                        // The whole body is read as UTF-8; try-with-resources closes the source,
                        // and the finally block disconnects even when reading throws.
                        try (BufferedSource source = Okio.buffer(Okio.source(inputStream))) {
                            response = source.readString(Charset.forName("UTF-8"));
                        }
                    } finally {
                        connection.disconnect();
                    }
                    JsonObject jsonObject = NXJsonUtil.fromJsonString(response);
                    if (jsonObject == null) {
                        ToyLog.d("Failed to fetch userInfo");
                        onFailure("internal parsing error occurred.");
                        return;
                    }

                    // token_for_business is passed on as the grant code; if the field is absent,
                    // get returns null, the call throws, and the catch below reports failure.
                    String grantCode = jsonObject.get("token_for_business").getAsString();
                    final NXPProviderAuthenticationInfo authenticationInfo =
                            new NXPProviderAuthenticationInfo(providerType, result.accessToken, null, null, grantCode);

                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is checked again and cleared on the UI thread, so at
                            // most one success is delivered through it.
                            if(resultListener != null) {
                                resultListener.onSuccess(authenticationInfo);
                                resultListener = null;
                            }
                        }
                    });

                    return;
                } catch (Exception e) {
                    ToyLog.d("Exception occurred while fetch userInfo : " + e.toString());
                    onFailure("internal parsing error occurred.");
                }
            }
        });
        threadPoolExecutor.shutdown();
    }
}
