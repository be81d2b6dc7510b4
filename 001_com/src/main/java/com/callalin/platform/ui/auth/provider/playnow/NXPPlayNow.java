/*
 * Implements guest sign-in from a credential stored on the device. signIn calls login, which loads
 * that credential and posts a guest sign-in request built from it plus the service, country and
 * device values. onLoginResult turns the response into a result code and a Bundle carrying a
 * ticket. onSignInResult then maps that code onto the NXPProviderAuthenticationListener, deleting
 * the stored credential through logout when the server rejects it. The token, friend and
 * connection-check calls leave their listeners uncalled, and isConnected always returns false.
 */
package com.callalin.platform.ui.auth.provider.playnow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.auth.playnow.NXPLocalCredential;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.npaccount.auth.request.NXPSignInGuestWithLocalCredentialRequest;
import kr.co.callalin.npaccount.auth.result.NXPSignInGuestWithLocalCredentialResponse;

public class NXPPlayNow extends NPAuthPlugin implements NXPSignIn {
    private static final String SERVICE_NAME = "playnow";

    public NXPPlayNow(Context context) {
        super(context);
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public void getUserInfo(Context context, NPAuthListener listener) {
        // The listener is optional here; when one is given, it always gets a success code, an
        // empty message and no bundle.
        if (listener != null) {
            listener.onResult(AuthErrorCode.Success.value, "",null);
        }
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {

    }

    @Override
    public void getFriends(Context context, boolean nextPage, NPAuthFriendsListener listener) {

    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {

    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void login(final Activity activity, final NPAuthListener listener) {
        NXPLocalCredential credential = NXPLocalCredential.load(activity.getApplicationContext());

        // With no stored credential, no request is sent and the listener gets
        // PlayNowLocalCredentialNotFound at once.
        if (credential == null) {
            ToyLog.d("Do not have local credential. Need to login");
            listener.onResult(AuthErrorCode.PlayNowLocalCredentialNotFound.value, "local credential is null", null);

        } else {
            String userId = credential.playNowUserID;
            String serviceId = NXPApplicationConfigManager.getInstance().getServiceId();
            String country = NXToyCommonPreferenceController.getInstance().getCountry();
            String deviceId = NXToyCommonPreferenceController.getInstance().getUUID();
            String identifier = credential.identifier;


            NXPSignInGuestWithLocalCredentialRequest request =
                new NXPSignInGuestWithLocalCredentialRequest(serviceId, country, deviceId, userId, identifier);

            // The request runs asynchronously, so login returns before the listener is called;
            // onLoginResult converts the response.
            NXToyRequestPostman.getInstance().postRequest(request, result -> onLoginResult(listener, result));
        }
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        NXPLocalCredential credential = NXPLocalCredential.load(context);
        // Deletion is skipped when nothing is stored, so logout still reports success without a
        // credential.
        if (credential != null) {
            credential.deleteLocalCredential();
        }

        if (listener != null) {
            listener.onResult(AuthErrorCode.Success.value, "", null);
        }
    }

    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypePlayNow.getValue();
    }

    private static void onSignInResult(NXPPlayNow plugin, Activity activity, NXPProviderAuthenticationListener listener, int result, String data, Bundle bundle) {
        // These three codes mean the stored credential cannot be used. For example, when the
        // server returns PlayNowNotExistUser, the credential is deleted and the caller sees
        // PlayNowLocalCredentialNotFound with "local credential is null" as both text and detail.
        // The next login reports the same error, because no credential remains.
        if (result == AuthErrorCode.PlayNowNotFoundGuid.value
            || result == AuthErrorCode.PlayNowNotExistUser.value
            || result == AuthErrorCode.PlayNowInvalidLocalCredential.value
        ) {
            // logout is given a null listener, which it accepts, so it reports nothing back here.
            plugin.logout(activity, null);
            int errorCode = AuthErrorCode.PlayNowLocalCredentialNotFound.value;
            String errorText = "local credential is null";
            String errorDetail = errorText;
            listener.onFailure(new NXPAuthError(errorCode, errorText, errorDetail));

        } else {
            if (result != NXToyErrorCode.SUCCESS.getCode()) {
                // Other failures keep the server code, use its message as the error text and leave
                // the detail empty.
                listener.onFailure(new NXPAuthError(result, data, ""));
            } else {
                // Read only on success, when onLoginResult has filled the ticket key; on the error
                // path the bundle is empty.
                String credential = bundle.getString("ticket");
                NXPProviderAuthenticationInfo info = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypePlayNow.getValue(), "", null, "");
                info = new NXPProviderAuthenticationInfo.UpdateBuilder(info)
                    .setTicket(credential)
                    .build();
                listener.onSuccess(info);
            }
        }
    }

    @Override
    public void signIn(final Activity activity, final NXPProviderAuthenticationListener listener) {
        login(activity, new NPAuthListener() {
            @Override
            public void onResult(int result, String data, Bundle bundle) {
                onSignInResult(NXPPlayNow.this, activity, listener, result, data, bundle);
            }
        });
    }

    private static void onLoginResult(NPAuthListener listener, NXToyResult result) {
        // Created even on failure, so the listener never receives a null bundle.
        Bundle bundle = new Bundle();

        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            listener.onResult(result.errorCode, result.errorText, bundle);
            return;
        }

        // The cast assumes a successful result is the response type of the guest sign-in request
        // that login posts.
        NXPSignInGuestWithLocalCredentialResponse loginResult = (NXPSignInGuestWithLocalCredentialResponse) result;
        bundle.putString("ticket", loginResult.ticket);
        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
    }
}
