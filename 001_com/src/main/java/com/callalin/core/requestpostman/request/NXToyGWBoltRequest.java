/*
 * Base for plain-JSON requests to the GWBolt server that can recover from token errors.
 * validateAuth maps a server error code to an AuthState. refreshToken posts an
 * NXToyCreateNPTokenRequest with the current credential and sends the outcome to
 * handleTokenRefreshResult, which passes either the new token or the error fields to the matching
 * callback. updateWith then stores a copy of the credential carrying that token on this request,
 * and it takes priority over the session's credential.
 */
package com.callalin.core.requestpostman.request;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXPToyTokenExpiryHandler;
import com.callalin.core.requestpostman.result.NXToyCreateTokenResult;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;

import java.util.Map;


public abstract class NXToyGWBoltRequest extends NXToyRequest implements NXPToyTokenExpiryHandler{

    /**
     * Decides the outcome only by errorCode equal to the SUCCESS code. The cast assumes the result
     * is an NXToyCreateTokenResult, which holds for replies to NXToyCreateNPTokenRequest since
     * that request sets it as its result class. CallbackAdapter also calls this method.
     */
    public static void handleTokenRefreshResult(TokenRefreshSuccessCallback callback, final TokenRefreshFailureCallback failureCallback, final NXToyResult nxToyResult) {
        if (nxToyResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {

            NXToyCreateTokenResult tokenResult = (NXToyCreateTokenResult) nxToyResult;
            final String npToken = tokenResult.result.npToken;

            callback.onSuccess(npToken);

        } else {
            ToyLog.e("Refresh token failed. errorCode: " + nxToyResult.errorCode + ", errorText: " + nxToyResult.errorText +
                ", errorDetail: " + nxToyResult.errorDetail);

            failureCallback.onFailed(nxToyResult.errorCode, nxToyResult.errorText, nxToyResult.errorDetail);
        }
    }

    // Overrides the session credential when set
    private NXPAuthRequestCredential authRequestCredential;

    /**
     * Sets the GWBolt base URL and a fixed set of headers; no token or encrypted parameters are
     * added here.
     */
    public NXToyGWBoltRequest() {
        NXPApplicationConfigManager configManager = NXPApplicationConfigManager.getInstance();
        String serverUrl = configManager.getServerURL(NXPApplicationConfigInterface.ServerType.GWBolt);
        super.setHttpURLWithoutPath(serverUrl);

        java.util.HashMap<String, String> headerMap = new java.util.HashMap<>();
        NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();

        headerMap.put("Accept", "application/json");
        headerMap.put("acceptLanguage", preferenceController.getLocale());
        headerMap.put("os", preferenceController.getOs());
        headerMap.put("uuid", preferenceController.getUUID());
        headerMap.put("uuid2", preferenceController.getUUID2());
        headerMap.put("acceptCountry", preferenceController.getCountry());

        super.putMessageHeader(headerMap);
    }

    /**
     * Reads the session on every call while no override is stored, so session credential changes
     * are seen until updateWith or setAuthRequestCredential stores one.
     */
    @Override
    public NXPAuthRequestCredential getAuthRequestCredential() {
        if (authRequestCredential != null) {
            return authRequestCredential;
        } else {
            return NXToySessionManager.getInstance().getAuthRequestCredential();
        }
    }

    @Override
    public void refreshToken(TokenRefreshSuccessCallback callback, TokenRefreshFailureCallback failureCallback) {
        // Uses getAuthRequestCredential, so a refresh for a request with an override is made with
        // that override's id and token.
        NXToyCreateNPTokenRequest nxToyRequest = new NXToyCreateNPTokenRequest(getAuthRequestCredential());

        // The result goes to handleTokenRefreshResult.
        NXToyRequestPostman.getInstance().postRequest(nxToyRequest, result -> handleTokenRefreshResult(callback, failureCallback, result));
    }

    @Override
    public void setAuthRequestCredential(NXPAuthRequestCredential authRequestCredential) {
        this.authRequestCredential = authRequestCredential;
    }

    /**
     * Unlike the Bolt requests, the JSON body is sent unencrypted.
     */
    public void setMessageBody(Map<String, Object> msgBody) {
        super.setMessageBody(NXJsonUtil.toJsonString(msgBody).getBytes());
    }

    @Override
    public void updateWith(String npToken) {
        // Keeps the id and replaces the token. Once stored, this credential is returned instead of
        // the session's for the rest of this request's life.
        NXPAuthRequestCredential newCredential = getAuthRequestCredential().copyWith(npToken);
        setAuthRequestCredential(newCredential);
    }

    /**
     * For example, an errorCode equal to AuthErrorCode.TokenExpired.value gives ExpiredAuthToken,
     * while any code matching neither value, success included, gives Normal.
     */
    @Override
    public AuthState validateAuth(int errorCode) {
        if (errorCode == AuthErrorCode.InvalidAuth.value) {
            return AuthState.UnauthorizedAuthToken;
        } else if (errorCode == AuthErrorCode.TokenExpired.value) {
            return AuthState.ExpiredAuthToken;
        } else {
            return AuthState.Normal;
        }
    }
}
