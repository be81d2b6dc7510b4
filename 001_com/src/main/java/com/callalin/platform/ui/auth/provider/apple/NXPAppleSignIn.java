/*
 * Adapts the sign-in flow behind appleOAuth to the NPAuthPlugin and NXPSignIn interfaces. Each
 * query method reads the token, email or user id from appleOAuth, packs them into a Bundle under
 * KEY_ keys, and reports through NPAuthListener.onResult with a result code. signIn runs login and
 * passes its result to handleSignInResult. That method turns the Bundle into an
 * NXPProviderAuthenticationInfo, or an NXPAuthError when the code is not SUCCESS.
 */
package com.callalin.platform.ui.auth.provider.apple;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;

public class NXPAppleSignIn extends NPAuthPlugin implements NXPSignIn {
    private static final String SERVICE_NAME = "apple";
    /**
     * Created once in the constructor; all connection state this plugin reports is read from it.
     */
    private final NXPAppleOAuthInterface appleOAuth;

    public NXPAppleSignIn(Context context) {
        super(context);
        appleOAuth = new NXPAppleWebOAuth(context);
    }


    /**
     * Any code other than SUCCESS becomes an error with an empty third field. On success,
     * providerData is read without a null check, which works for login because its success path
     * always sends a Bundle.
     */
    private static void handleSignInResult(NXPProviderAuthenticationListener listener, int code, String message, Bundle providerData) {
        if (code != NXToyErrorCode.SUCCESS.getCode()) {
            listener.onFailure(new NXPAuthError(code, message, ""));
            return;
        }

        // The id and email reads have no default and may yield null. The token reads default to
        // "", which Bundle also returns for a stored null, so toCharArray below always gets a
        // string.
        String id = providerData.getString("KEY_ID");
        String email = providerData.getString("KEY_EMAIL");
        String refreshToken = providerData.getString("KEY_REFRESH_TOKEN", "");
        String accessToken = providerData.getString("KEY_ACCESSTOKEN", "");

        NXPProviderAuthenticationInfo nxpProviderAuthenticationInfo
                = new NXPProviderAuthenticationInfo(
                NXToyLoginType.LoginTypeApple.getValue(),
                id,
                accessToken.toCharArray(),
                email
        );

        // The refresh token goes in through UpdateBuilder because the constructor above takes
        // none. When login received no refresh token, this value is "".
        NXPProviderAuthenticationInfo result = new NXPProviderAuthenticationInfo.UpdateBuilder(nxpProviderAuthenticationInfo)
                .setRefreshToken(refreshToken)
                .build();


        listener.onSuccess(result);
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
        if (listener == null) {
            ToyLog.d("listener parameter is null");
            return;
        }
        String accessToken = appleOAuth.getAccessToken();
        // Both a null and an empty token count as failure here, while getUserInfo reports the same
        // condition as APPLE_AUTH_NOT_CONNTECTED.
        if (NXStringUtil.isNullOrEmpty(accessToken)) {
            listener.onResult(NXToyErrorCode.APPLE_AUTH_GET_ACCESSTOKEN_FAILED.getCode(), "failed to get accessToken", null);
            return;
        }

        Bundle data = new Bundle();
        data.putString("KEY_ACCESSTOKEN", accessToken);
        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", data);
    }

    @Override
    public void getFriends(Context context, boolean nextPage, NPAuthFriendsListener npAuthFriendsListener) {
        //Not Supported
        if (npAuthFriendsListener != null) {
            // Always reports code 90200 with no next page and no data. A null listener gets
            // nothing.
            npAuthFriendsListener.onResult(90200, "not supported", false, null);
        }
    }

    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypeApple.getValue();
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public void getUserInfo(Context context, NPAuthListener listener) {
        if (listener == null) {
            ToyLog.d("listener parameter is null");
            return;
        }

        String accessToken = appleOAuth.getAccessToken();
        if (NXStringUtil.isNullOrEmpty(accessToken)) {
            listener.onResult(NXToyErrorCode.APPLE_AUTH_NOT_CONNTECTED.getCode(), "appleID not connected", null);
            return;
        }

        String email = appleOAuth.getEmail();
        // Replacing a null email or id with "" means a successful Bundle always carries three
        // non-null strings.
        if (email == null) {
            email = "";
        }

        String id = appleOAuth.getUserId();
        if (id == null) {
            id = "";
        }

        Bundle data = new Bundle();
        data.putString("KEY_ID", id);
        data.putString("KEY_ACCESSTOKEN", accessToken);
        data.putString("KEY_EMAIL", email);

        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", data);
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        if (listener == null) {
            ToyLog.d("listener parameter is null");
            return;
        }

        if (isConnected()) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        } else {
            listener.onResult(NXToyErrorCode.APPLE_AUTH_NOT_CONNTECTED.getCode(), "appleID not connected", null);
        }
    }

    @Override
    public boolean isConnected() {
        return appleOAuth.isConnected();
    }

    @Override
    public void login(Activity activity, NPAuthListener listener) {
        // The flow's idToken is stored under KEY_ACCESSTOKEN. userId has no default, so KEY_ID can
        // be null, while the other keys fall back to "".
        appleOAuth.signIn(activity, new SignInCallback() {
            @Override
            public void onSignIn(Bundle loginData) {
                Bundle data = new Bundle();
                data.putString("KEY_ID", loginData.getString("userId"));
                data.putString("KEY_EMAIL", loginData.getString("email", ""));
                data.putString("KEY_REFRESH_TOKEN", loginData.getString("refreshToken", ""));
                data.putString("KEY_ACCESSTOKEN", loginData.getString("idToken", ""));

                // The listener is checked inside each callback, so with a null listener the
                // sign-in still runs and its result is dropped.
                if (listener != null) {
                    listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", data);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onResult(errorCode, errorMessage, null);
                }
            }
        });
    }

    @Override
    public void logout(Context context, NPAuthListener npAuthListener) {
        // signOut runs before the callback, and success is reported whatever signOut did.
        appleOAuth.signOut();

        if (npAuthListener != null) {
            npAuthListener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        }
    }

    @Override
    public void signIn(final Activity activity, final NXPProviderAuthenticationListener listener) {
        // Routes login's result through handleSignInResult; for example, a failure code from
        // onFailed reaches the listener as onFailure with the message unchanged.
        login(activity, new NPAuthListener() {
            @Override
            public void onResult(int resultCode, String resultMessage, Bundle providerData) {
                NXPAppleSignIn.handleSignInResult(listener, resultCode, resultMessage, providerData);
            }
        });
    }
}
