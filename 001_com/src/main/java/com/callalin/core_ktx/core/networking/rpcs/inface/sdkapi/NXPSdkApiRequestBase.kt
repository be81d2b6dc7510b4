/*
 * Base for SDK API requests: it fixes the server URL and common headers and implements the
 * token-expiry handler. validateAuth sorts a response error code into an auth state. refreshToken
 * then asks for a new token on an IO thread and reports the result to the callbacks on the main
 * thread. updateWith stores a new npToken in the inherited authRequestCredential. updateAuthToken
 * reads that credential when it builds the auth-token header, so updateWith must run first for a
 * refreshed token to be sent.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.interfaces.NXPToyTokenExpiryHandler
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceRequestBase
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.auth.request.NXPCreateAuthTokenRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.auth.response.NXPCreateAuthTokenResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class NXPSdkApiRequestBase : NXPInfaceRequestBase(), NXPToyTokenExpiryHandler {
    override val baseUrl: String =
        NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.InfaceSdkApi)
    /**
     * Built once per instance, so the os value is read from preferences when the request is
     * constructed.
     */
    override val headers: Map<String, Any> = mapOf(
        "client-type" to "toy-sdk",
        "os" to NXToyCommonPreferenceController.getInstance().os,
        "sdk-ver" to "1.6.30.4",
    )

    override val additionalHeaders: Map<String, Any> = emptyMap()

    /**
     * Sends an auth-token request built from the current credential and returns the manager's
     * Result unchanged.
     */
    private suspend fun createRefreshToken(): Result<NXPCreateAuthTokenResponse> {
        return withContext(Dispatchers.IO) {
            val requestManager = NXPSdkApiRequestManager()

            val request = NXPCreateAuthTokenRequest(authRequestCredential)
            requestManager.execute(request, NXPCreateAuthTokenResponse::class.java)
        }
    }

    override fun refreshToken(
        successCallback: NXPToyTokenExpiryHandler.TokenRefreshSuccessCallback?,
        failureCallback: NXPToyTokenExpiryHandler.TokenRefreshFailureCallback?
    ) {
        // The callbacks run on the main dispatcher, while the network call itself switches to IO.
        MainScope().launch {
            // A null authToken is passed on as an empty string.
            createRefreshToken().onSuccess { response ->
                successCallback?.onSuccess(response.result.authToken ?: "")
            }.onFailure { err ->
                err as NXPError
                ToyLog.e(
                    DefaultCategory.COMMON,
                    "Refresh token failed. errorCode: ${err.errorCode}, errorText: ${err.errorText}, errorDetail: ${err.errorDetail}"
                )
                // A null error text or detail is passed on as an empty string.
                failureCallback?.onFailed(err.errorCode, err.errorText.orEmpty(), err.errorDetail.orEmpty())
            }
        }
    }

    // 헤더에 auth-token을 업데이트 한다.
    internal fun Map<String, Any>.updateAuthToken(): Map<String, Any> {
        // Works on a copy, so the receiver map is not changed; an existing auth-token entry is
        // overwritten.
        val result = this.toMutableMap()
        val token = authRequestCredential.npToken
        result["auth-token"] = token ?: ""
        return result
    }

    override fun updateWith(npToken: String) {
        // Later header updates and refresh requests read this new credential.
        authRequestCredential = authRequestCredential.copyWith(npToken)
    }

    /**
     * For example, 205002 gives ExpiredAuthToken, while 0 or any other unlisted code gives Normal.
     */
    override fun validateAuth(errorCode: Int): NXPToyTokenExpiryHandler.AuthState {
        if (errorCode == NXPSdkApiErrorCode.UnauthorizedAuthToken.code) {
            return NXPToyTokenExpiryHandler.AuthState.UnauthorizedAuthToken
        }
        if (errorCode == NXPSdkApiErrorCode.ExpiredAuthToken.code) {
            return NXPToyTokenExpiryHandler.AuthState.ExpiredAuthToken
        }
        return NXPToyTokenExpiryHandler.AuthState.Normal
    }
}
