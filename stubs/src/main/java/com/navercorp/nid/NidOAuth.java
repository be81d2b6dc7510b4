// Stand-in for the Naver login SDK (com.navercorp.nid:oauth is not served; 5.10.0 and 5.9.1 tried): a plain sign-in that lets the code run.
package com.navercorp.nid;

import android.content.Context;
import com.navercorp.nid.oauth.NidOAuthInitializingCallback;
import com.navercorp.nid.oauth.NidOAuthLoginState;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.navercorp.nid.profile.NidProfileCallback;
import com.navercorp.nid.profile.data.NidProfileResponse;

/** The SDK's entry point: initialization, state, token, profile and logout. */
public final class NidOAuth {
    /** The login callback the bridge activity reports to. */
    public static OAuthLoginCallback oauthLoginCallback;

    private static volatile NidOAuthLoginState state = NidOAuthLoginState.NEED_INIT;
    private static String accessToken;
    private static String userId;
    private static String userEmail;
    private static String accountId;
    private static String accountEmail;

    private NidOAuth() {}

    /** The account the next login signs in (a test gives it); with none, the login is cancelled. */
    public static void setAccount(String id, String email) {
        accountId = id;
        accountEmail = email;
    }

    public static void initialize(Context context, String clientId, String clientSecret, String clientName,
                                  NidOAuthInitializingCallback callback) {
        if (context == null || clientId == null || clientId.isEmpty()) {
            state = NidOAuthLoginState.NEED_INIT;
            callback.onFailure(new IllegalArgumentException("client id is empty"));
            return;
        }
        state = accessToken == null ? NidOAuthLoginState.NEED_LOGIN : NidOAuthLoginState.OK;
        callback.onSuccess();
    }

    public static NidOAuthLoginState getState() {
        return state;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    /** Called by the bridge activity: signs in the given account, or reports the cancel. */
    public static void completeLogin() {
        OAuthLoginCallback callback = oauthLoginCallback;
        oauthLoginCallback = null;
        if (accountId == null) {
            if (callback != null) callback.onFailure("user_cancel", "user cancelled the login");
            return;
        }
        userId = accountId;
        userEmail = accountEmail;
        accessToken = "nid-" + java.util.UUID.randomUUID();
        state = NidOAuthLoginState.OK;
        if (callback != null) callback.onSuccess();
    }

    public static void getUserProfile(NidProfileCallback<NidProfileResponse> callback) {
        if (state != NidOAuthLoginState.OK) {
            callback.onFailure("invalid_token", "not signed in");
            return;
        }
        callback.onSuccess(new NidProfileResponse("00", "success", new NidProfileResponse.NidProfile(userId, userEmail)));
    }

    public static void logout(OAuthLoginCallback callback) {
        accessToken = null;
        userId = null;
        userEmail = null;
        state = NidOAuthLoginState.NEED_LOGIN;
        callback.onSuccess();
    }
}
