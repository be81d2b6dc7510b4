/*
 * Entry points for account authentication calls: each network method builds a request object,
 * hands it to the NXToyRequestPostman singleton and reports the outcome. issueWebToken and
 * updatePrimaryPlatform turn a non-success error code into an NXPError. The security-info and
 * service-list methods pass the raw NXToyResult straight to the caller, who must check its error
 * code. sendAuthFlowLog serializes a flow type and an optional error into a log record, and
 * clearAuthInfo resets the session user. Shared state is limited to the lazily built
 * requestConfiguration and the session manager singleton.
 */
package com.callalin.core_ktx.auth

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.NXPStandardError
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPRequestConfiguration
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.auth.model.NXPTurnstileVerificationInfo
import com.callalin.platform.stat.NXPNXLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.callalin.npaccount.auth.request.NXPEncryptForIdentityVerificationRequest
import kr.co.callalin.npaccount.auth.request.NXPGetJoinServiceListByNpsnRequest
import kr.co.callalin.npaccount.auth.request.NXPUpdatePrimaryPlatformRequest
import kr.co.callalin.npaccount.auth.request.NXToyGetUserSecurityInfoRequest
import kr.co.callalin.npaccount.auth.request.model.NXPArenaUserSecurityInfoBody
import kr.co.callalin.npaccount.auth.request.model.NXPJppcUserSecurityInfoBody
import kr.co.callalin.npaccount.auth.request.model.NXPKrpcUserSecurityInfoBody
import kr.co.callalin.npaccount.auth.result.NXPEncryptForIdentityVerificationResponse

/**
 * NXPAuth as Object.
 *
 */
@ExcludeFromDocs
object NXPAuth {

    /**
     * Built on first access from the application config's service and client IDs and then fixed
     * for the process, so the config must be loaded before anything reads this, and later config
     * changes are not seen.
     */
    internal val requestConfiguration: NXPRequestConfiguration by lazy {
        val config = NXPApplicationConfigManager.getInstance()
        NXPRequestConfiguration(config.serviceId, config.clientId)
    }

    /**
     *  Clear User Credentials
     */
    @JvmStatic
    fun clearAuthInfo() {
        // Passing null to the session manager drops the current user; nothing else is reset here.
        NXToySessionManager.getInstance().onUpdateUser(null)
    }

    /**
     * Exactly one of the two methods is called per issueWebToken request, chosen by the result's
     * error code.
     */
    interface EncryptForIdentityVerificationCallback {
        fun onComplete(state: String, webToken: String)
        fun onFailure(error: NXPError)
    }

    /**
     * Issue web token and new state to use web page.
     *
     * @param callback 웹토큰과 state를 발급한 callback.
     */
    @JvmStatic
    fun issueWebToken(
        callback: EncryptForIdentityVerificationCallback
    ) {
        val request = NXPEncryptForIdentityVerificationRequest()

        NXToyRequestPostman.getInstance().postRequest(request) { result ->
            if (result.errorCode == NXToyErrorCode.SUCCESS.value) {
                // The cast is only reached on success, where the result is taken to be the
                // response type of the request just sent; any other type would throw
                // ClassCastException inside the callback.
                val responseParam = result as NXPEncryptForIdentityVerificationResponse
                val state = responseParam.result.state
                val webToken = responseParam.result.webToken
                callback.onComplete(state, webToken)
            }
            else {
                // The server's error code, text and detail are carried over unchanged, so the
                // caller sees what the server reported.
                callback.onFailure(
                    NXPError(
                        result.errorCode,
                        result.errorText,
                        result.errorDetail
                    )
                )
            }
        }
    }

    /**
     * Record useful information for Auth flow
     *
     * @param type auth flow type
     * @param error status the status which Toy server provides
     */
    @JvmStatic
    fun sendAuthFlowLog(
        type: NXPAuthFlowType,
        error: NXPStandardError?
    ) {

        // A null error is logged as code 0 with an empty message; for example,
        // sendAuthFlowLog(Terms, null) records toyautherrorcode 0, an empty toyautherrormessage
        // and toyauthflow "terms".
        val json = NXPJsonUtil.toPrettyPrintingJsonString(
            mapOf(
                "toyautherrorcode" to (error?.standardErrorCode ?:0),
                "toyautherrormessage" to (error?.standardErrorMessage ?:""),
                "toyauthflow" to type.value
            )
        ).orEmptyJsonString()

        // The log type is fixed, so every flow stage lands under one category and is told apart by
        // the toyauthflow field.
        NXPNXLog.sendNXLog(
            type = "TOY_Auth",
            logData = json
        )

        ToyLog.d(message = "[TOY_Auth] nxlog:$json")
    }

    /**
     * 플랫폼 계정 전환 요청
     */
    suspend fun updatePrimaryPlatform(
        ppToken: String,
        platformType: String,
        platformUserID: String,
        authRequestCredential: NXPAuthRequestCredential = NXToySessionManager.getInstance().authRequestCredential
    ): Result<Unit> {
        // postSyncRequest blocks until the response arrives, so it runs on the IO dispatcher and
        // the caller's coroutine suspends instead of blocking its thread. The default credential
        // is read from the session manager at call time.
        return withContext(Dispatchers.IO) {
            val response = NXToyRequestPostman.getInstance().postSyncRequest(
                NXPUpdatePrimaryPlatformRequest(
                    authRequestCredential,
                    ppToken,
                    platformType,
                    platformUserID
                )
            )
            // Success is judged against AuthErrorCode.Success; every other code becomes a failed
            // Result holding an NXPError, so callers inspect the Result rather than catching an
            // exception.
            return@withContext when (response.errorCode) {
                AuthErrorCode.Success.value -> {
                    Result.success(Unit)
                }

                else -> {
                    Result.failure(
                        NXPError(
                            response.errorCode,
                            response.errorText,
                            response.errorDetail
                        )
                    )
                }
            }
        }

    }

    /**
     * [Arena] Request user security information.
     *
     * @param platformUserIdForAutoSignIn platformUserIdForAutoSignIn
     * @param deviceIdentifier deviceIdentifier
     * @param callback callback
     */
    fun getArenaUserSecurityInfo(
        platformUserIdForAutoSignIn: String?,
        deviceIdentifier: String,
        callback: (NXToyResult) -> Unit
    ) {
        // This short body form sends only the device identifier and the optional user ID for auto
        // sign-in; the result is forwarded untouched, errors included.
        val request = NXToyGetUserSecurityInfoRequest(
            NXPArenaUserSecurityInfoBody(
                deviceIdentifier,
                platformUserIdForAutoSignIn
            )
        )

        NXToyRequestPostman.getInstance().postRequest(request) { result ->
            callback.invoke(result)
        }
    }

    /**
     * request service list by user.
     *
     * @param loginType loginType
     * @param callback callback
     */
    fun getServiceListByUser(
        loginType: Int,
        callback: (NXToyResult) -> Unit
    ) {
        // loginType goes straight into the request; it is not checked against NXPAuthProviderCode
        // here.
        val request = NXPGetJoinServiceListByNpsnRequest(loginType)
        NXToyRequestPostman.getInstance().postRequest(request) { result ->
            callback.invoke(result)
        }
    }

    /**
     * request user user security information.
     *
     * @param authIdentifier authIdentifier
     * @param memberSN memberSN
     * @param deviceIdentifier deviceIdentifier
     * @param callback callback
     */
    fun getUserSecurityInfo(
        authIdentifier: String,
        memberSN: Long,
        deviceIdentifier: String,
        callback: (NXToyResult) -> Unit
    ) {
        // The KRPC body carries the member serial number alongside the two identifiers; as with
        // the other lookups, the caller interprets the result.
        val request = NXToyGetUserSecurityInfoRequest(
            NXPKrpcUserSecurityInfoBody(
                authIdentifier,
                deviceIdentifier,
                memberSN
            )
        )

        NXToyRequestPostman.getInstance().postRequest(request) { result ->
            callback.invoke(result)
        }
    }

    /**
     * get [Arena] User Security Information with [NXPProviderAuthenticationInfo].
     */
    fun getArenaUserSecurityInfo(
        authInfo: NXPProviderAuthenticationInfo,
        deviceIdentifier: String,
        callback: (NXToyResult) -> Unit
    ) {
        // This overload reads its credentials from the provider info, including the password
        // characters, and sends no turnstile token, unlike the matching getUserSecurityInfo.
        val request = NXToyGetUserSecurityInfoRequest(
            NXPArenaUserSecurityInfoBody(
                authInfo.loginType,
                authInfo.id,
                authInfo.passwordChars,
                authInfo.fbBizToken,
                deviceIdentifier,
                authInfo.email
            )
        )
        NXToyRequestPostman.getInstance().postRequest(request) { result ->
            callback.invoke(result)
        }
    }

    /**
     * get User Security Information with [NXPProviderAuthenticationInfo].
     */
    fun getUserSecurityInfo(
        authInfo: NXPProviderAuthenticationInfo,
        authIdentifier: String,
        deviceIdentifier: String,
        callback: (NXToyResult) -> Unit
    ) {
        // Only turnstile-verified info carries a cfToken; for any other provider info an empty
        // string is sent in its place.
        val cfToken =
            if (authInfo is NXPTurnstileVerificationInfo) authInfo.cfToken else ""
        val request = NXToyGetUserSecurityInfoRequest(
            NXPKrpcUserSecurityInfoBody(
                authInfo.loginType,
                authInfo.id,
                authInfo.passwordChars,
                authInfo.fbBizToken,
                authIdentifier,
                deviceIdentifier,
                cfToken,
                authInfo.email
            )
        )
        NXToyRequestPostman.getInstance().postRequest(request) { result ->
            callback.invoke(result)
        }
    }

    /**
     * get User Security Information with user ID and encryptedMemberSn.
     */
    fun getUserSecurityInfo(
        providerCode: Int,
        userId: String?,
        encryptedMemberSn: String?,
        email: String?,
        callback: (NXToyResult) -> Unit,
    ) {
        // userId, encryptedMemberSn and email may be null and are passed to the JPPC body as
        // given.
        val userSecurityInfoBody = NXPJppcUserSecurityInfoBody(
            providerCode,
            userId,
            encryptedMemberSn,
            email
        )

        val request = NXToyGetUserSecurityInfoRequest(userSecurityInfoBody)
        NXToyRequestPostman.getInstance().postRequest(request) { result ->
            callback.invoke(result)
        }
    }
}
