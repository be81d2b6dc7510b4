/*
 * Runs a second-factor check on a login before reporting it as authenticated. Either public entry
 * point stores the caller's listener, which also marks a run as busy. The private
 * authenticateWithOtp then fetches the user's security info and branches on its security state: it
 * either reports success at once or opens a web page. The page's scheme callback yields a token
 * that is checked by a posted validation request. Results go through the dispatch methods, which
 * clear the stored listener before calling it, so each run reports once and a new run can start.
 */
package com.callalin.platform.ui.security.otp

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuth
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.extensions.base64DecodeStr
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.auth.NXPProviderAuthenticationListener
import com.callalin.platform.auth.model.NXPArenaProviderAuthenticationInfo
import com.callalin.platform.auth.model.NXPAuthError
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.auth.util.NXPIdentifierUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.board.NUIWeb
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.NUIWebInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.callalin.android.sns.NPAuthListener
import kr.co.callalin.npaccount.auth.request.NXPValidateSecurityInfoWithNexonOtpRequest
import kr.co.callalin.npaccount.auth.result.NXToyGetUserSecurityInfoResult
import kr.co.callalin.npaccount.auth.result.NXToyGetUserSecurityInfoResult.SecurityState

internal class NXPArena2FAProvider : OtpProvider {
    companion object {
        /**
         * The web page navigates here when it is done; the scheme is registered on the page so its
         * query reaches ArenaSecuritySchemeActionListener.
         */
        private const val RESPONSE_SCHEME = "gamescale://signin/arena/2fa/verify"
    }

    /**
     * Read once when the provider is constructed; createArena2FAWebUri appends a path segment and
     * query parameters to it.
     */
    private val arena2FABaseUrl: String =
        NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.ArenaFront) +
                "/account/gamescale"
    /**
     * Non-null while a run is in progress; both entry points refuse with
     * AlreadyRunningInAnotherProcess while it is set, and the dispatch methods reset it to null.
     */
    private var authenticationWithOtpListener: NXPProviderAuthenticationListener? = null
    /**
     * Used in place of the session manager's OTP session; set only by
     * authenticateWithOtpForCachedSession and cleared once the private path has read it or has
     * failed for lack of an activity.
     */
    private var cachedSessionForSwitch: NXToySession? = null

    /**
     * Appends verify-code for ARENA_OTP or verify-sms for ARENA_SMS, then gid, globalUserNo,
     * deviceId, mfaVerifyToken and locale in that order; callers pass the second decoded security
     * field as mfaVerifyToken.
     */
    private fun createArena2FAWebUri(
        type: Arena2FAType,
        platformUserId: String,
        deviceId: String,
        mfaVerifyToken: String,
    ): Uri {
        return Uri.parse(arena2FABaseUrl).buildUpon().apply {
            when (type) {
                Arena2FAType.ARENA_OTP -> appendPath("verify-code")
                Arena2FAType.ARENA_SMS -> appendPath("verify-sms")
            }
            appendQueryParameter("gid", NXPApplicationConfigManager.getInstance().serviceId)
            appendQueryParameter("globalUserNo", platformUserId)
            appendQueryParameter("deviceId", deviceId)
            appendQueryParameter("mfaVerifyToken", mfaVerifyToken)
            appendQueryParameter("locale", NXPDevice.getLocale().localeCode)
        }.build()
    }

    private fun decodeSecurityData(securityId: String): Array<String> {
        // The decoded security id holds '|'-separated fields; trailing empty fields are dropped.
        val baseSplit = "[|]".toRegex()
        // For a decoded value "123|abc|" this yields ["123", "abc"]; callers read index 0 as the
        // platform user id and index 1 as the second field.
        val asBytes = securityId.base64DecodeStr().split(baseSplit).dropLastWhile { it.isEmpty() }.toTypedArray()
        return asBytes
    }

    /**
     * Entry point for a fresh login. With the feature off, a non-null info is passed straight back
     * as success and a null one fails with OTPInternalError. With it on, login types that are not
     * main provider types also pass straight through. Only main-provider logins, or a null info,
     * reach the security lookup.
     */
    override fun authenticateWithOtp(
        activity: Activity?,
        providerAuthenticationInfo: NXPProviderAuthenticationInfo?,
        listener: NXPProviderAuthenticationListener,
    ) {
        if (authenticationWithOtpListener != null) {
            listener.onFailure(
                NXPAuthError(
                    AuthErrorCode.AlreadyRunningInAnotherProcess.value,
                    "",
                    "",
                ),
            )
            return
        }

        // Stored before any dispatch so the dispatch methods below can find it and clear it.
        authenticationWithOtpListener = listener
        if (!NXPService.useArena2FA()) {
            if (providerAuthenticationInfo != null) {
                dispatchSuccessResult(providerAuthenticationInfo)
                return
            }
            dispatchFailedResult(AuthErrorCode.OTPInternalError.value, "OTP authentication failed.")
            return
        }
        if (providerAuthenticationInfo != null) {
            if (!NXToyLoginType.isMainProviderType(providerAuthenticationInfo.loginType)) {
                dispatchSuccessResult(providerAuthenticationInfo)
                return
            }
        }
        authenticateWithOtp(activity, providerAuthenticationInfo)
    }

    /**
     * Re-checks a stored session. Unlike the other entry point, a disabled feature counts as a
     * failure rather than a pass-through, and the session reaches the private path through
     * cachedSessionForSwitch with null login info.
     */
    override fun authenticateWithOtpForCachedSession(
        activity: Activity?,
        cachedSession: NXToySession,
        listener: NXPProviderAuthenticationListener,
    ) {
        if (authenticationWithOtpListener != null) {
            listener.onFailure(
                NXPAuthError(
                    AuthErrorCode.AlreadyRunningInAnotherProcess.value,
                    "",
                    "",
                ),
            )
            return
        }

        authenticationWithOtpListener = listener
        if (!NXPService.useArena2FA()) {
            dispatchFailedResult(AuthErrorCode.OTPInternalError.value, "OTP authentication failed.")
            return
        }
        cachedSessionForSwitch = cachedSession
        authenticateWithOtp(activity, null)
    }

    /**
     * Chooses the lookup by its input. With login info it queries by that info and maps three
     * account-state errors to a failure that carries the info. Without it, it queries by the
     * session's platform user id and builds minimal info from the session type.
     */
    private fun authenticateWithOtp(activity: Activity?, providerAuthenticationInfo: NXPProviderAuthenticationInfo?) {
        if (activity == null) {
            cachedSessionForSwitch = null
            dispatchFailedResult(AuthErrorCode.OTPInternalError.value, "OTP authentication failed.")
            return
        }

        if (providerAuthenticationInfo != null) {
            val deviceId = NXPIdentifierUtil.getOtpDeviceIdentifier(activity)
            NXPAuth.getArenaUserSecurityInfo(
                providerAuthenticationInfo,
                deviceId,
            ) { result ->
                when (result.errorCode) {
                    AuthErrorCode.Success.value ->
                        handleGetUserSecurityInfoResult(activity, result, providerAuthenticationInfo)
                    // These three codes go to the overload that attaches
                    // providerAuthenticationInfo to the error; any other non-success code fails
                    // with only its code and text.
                    AuthErrorCode.ArenaAuthNeedEmailVerification.value,
                    AuthErrorCode.ArenaAuthPasswordResetRequired.value,
                    AuthErrorCode.ArenaAuthReactivationRequired.value ->
                        dispatchFailedResult(providerAuthenticationInfo, result as NXToyGetUserSecurityInfoResult)
                    else -> dispatchFailedResult(result.errorCode, result.errorText)
                }
            }
        } else {
            // A cached session set by authenticateWithOtpForCachedSession takes priority over the
            // manager's OTP session.
            val session = cachedSessionForSwitch ?: NXToySessionManager.getInstance().otpUserSession
            val deviceId = NXPIdentifierUtil.getOtpDeviceIdentifier(activity)
            NXPAuth.getArenaUserSecurityInfo(
                session.getPlatformUserIdForAutoSignIn(),
                deviceId,
            ) { result ->
                if (result.errorCode == AuthErrorCode.Success.value) {
                    handleGetUserSecurityInfoResult(
                        activity,
                        result,
                        NXPProviderAuthenticationInfo(session.type, null, null),
                    )
                } else {
                    dispatchFailedResult(result.errorCode, result.errorText)
                }
            }
            // Cleared right after the request is posted rather than in the callback; the callback
            // uses the captured local session, so clearing the field does not affect it.
            cachedSessionForSwitch = null
        }
    }

    /**
     * Branches on securityState. OTP and SMS users go through the web page; trusted-device and
     * email users succeed at once with the decoded user id and second field. Any other state
     * succeeds with an empty user id and the undecoded securityId.
     */
    private fun handleGetUserSecurityInfoResult(
        activity: Activity,
        result: NXToyResult?,
        providerAuthenticationInfo: NXPProviderAuthenticationInfo,
    ) {
        // Reached only after errorCode equals Success; if the result is not of this type, the cast
        // throws a ClassCastException.
        val userSecurityInfo = result as NXToyGetUserSecurityInfoResult
        val securityState = userSecurityInfo.result.securityState
        val securityId = userSecurityInfo.result.securityId

        when {
            securityState == SecurityState.ARENA_OTP_USER.value -> {
                val securityData = decodeSecurityData(securityId)
                val platformUserId = securityData[0]
                // This second field is sent to the page as the mfaVerifyToken query parameter.
                val otpUri = securityData[1]

                showArenaSecurityWeb(
                    activity,
                    Arena2FAType.ARENA_OTP,
                    platformUserId,
                    otpUri,
                ) { errorCode, errorMessage, payload ->
                    handleSecurityWebResult(
                        errorCode,
                        errorMessage,
                        activity,
                        payload ?: Bundle.EMPTY,
                        platformUserId,
                        providerAuthenticationInfo,
                    )
                }
            }
            securityState == SecurityState.ARENA_SMS_USER.value -> {
                val securityData = decodeSecurityData(securityId)
                val platformUserId = securityData[0]
                val smsUri = securityData[1]

                showArenaSecurityWeb(
                    activity,
                    Arena2FAType.ARENA_SMS,
                    platformUserId,
                    smsUri,
                ) { errorCode, errorMessage, payload ->
                    handleSecurityWebResult(
                        errorCode,
                        errorMessage,
                        activity,
                        payload ?: Bundle.EMPTY,
                        platformUserId,
                        providerAuthenticationInfo,
                    )
                }
            }
            securityState == SecurityState.ARENA_TRUSTED_DEVICE_USER.value ||
                    securityState == SecurityState.ARENA_EMAIL_USER.value -> {
                val securityData = decodeSecurityData(securityId)
                val platformUserId = securityData[0]
                val toySecId = securityData[1]
                val deviceId = NXPIdentifierUtil.getOtpDeviceIdentifier(activity)
                dispatchSuccessResult(
                    NXPArenaProviderAuthenticationInfo(
                        providerAuthenticationInfo,
                        platformUserId,
                        toySecId,
                        deviceId,
                        securityState,
                    ),
                )
            }
            else -> {
                val deviceId = NXPIdentifierUtil.getOtpDeviceIdentifier(activity)
                dispatchSuccessResult(
                    NXPArenaProviderAuthenticationInfo(
                        providerAuthenticationInfo,
                        "",
                        securityId,
                        deviceId,
                        securityState,
                    ),
                )
            }
        }
    }

    /**
     * Opens the page without a title bar or back button. It ends either by navigating to
     * RESPONSE_SCHEME, which feeds authResultCallback through the scheme listener, or by being
     * closed, which reports UserCancel with a localized message through the same callback.
     */
    private fun showArenaSecurityWeb(
        activity: Activity,
        type: Arena2FAType,
        platformUserId: String,
        securityId: String,
        authResultCallback: NPAuthListener
    ) {
        val deviceId = NXPIdentifierUtil.getOtpDeviceIdentifier(activity)
        val uri = createArena2FAWebUri(type, platformUserId, deviceId, securityId)
        val webInfo = NUIWebInfo(uri.toString())
        webInfo.hasTitleBar = false
        webInfo.isBackButtonHidden = true
        webInfo.addSchemeAction(
            RESPONSE_SCHEME,
            ArenaSecuritySchemeActionListener(authResultCallback),
        )
        NUIWeb.showWeb(
            activity,
            webInfo,
            true,
        ) { screenName, closeCode ->
            ToyLog.dd("NUIWebDialog closeCallback: $screenName, $closeCode")
            // If a result has already been dispatched, this later cancel reaches a dispatch method
            // with no stored listener and is only logged.
            authResultCallback.onResult(AuthErrorCode.UserCancel.value, NUILocaleManager.localizedContext(activity.applicationContext)
                    .getString(R.string.npres_logincancel), null)
        }
    }

    /**
     * Every branch closes the page after dispatching. Success also needs the token in the payload;
     * the token is then validated in a coroutine before the final result is dispatched.
     */
    private fun handleSecurityWebResult(
        errorCode: Int,
        errorMessage: String,
        activity: Activity,
        payload: Bundle,
        platformUserId: String,
        providerAuthenticationInfo: NXPProviderAuthenticationInfo,
    ) {
        if (errorCode != AuthErrorCode.Success.value) {
            dispatchFailedResult(errorCode, errorMessage)
            NUIWeb.closeWeb(activity)
            return
        }

        val mfaVerifyResultToken = payload.getString("mfaVerifyResultToken")
        if (mfaVerifyResultToken == null) {
            dispatchFailedResult(AuthErrorCode.OTPInternalError.value, "OTP authentication failed.")
            NUIWeb.closeWeb(activity)
            return
        }

        // MainScope runs the dispatch and closeWeb on the main thread; the scope is not kept, so
        // nothing in this class cancels it.
        MainScope().launch {
            val deviceId = NXPIdentifierUtil.getOtpDeviceIdentifier(activity)
            // On success the pair is (toySecId, securityState) from the validation response. On
            // failure the throwable is cast to NUIError, the type SecurityInfoRequestListener
            // builds.
            validateSecurityInfo(mfaVerifyResultToken, deviceId, platformUserId).fold(
                onSuccess = { (toySecId, securityState) ->
                    dispatchSuccessResult(
                        NXPArenaProviderAuthenticationInfo(
                            providerAuthenticationInfo,
                            platformUserId,
                            toySecId,
                            NXPIdentifierUtil.getOtpDeviceIdentifier(activity),
                            securityState,
                        ),
                    )
                    NUIWeb.closeWeb(activity)
                },
                onFailure = { throwable ->
                    throwable as NUIError
                    dispatchFailedResult(throwable.code, throwable.message)
                    NUIWeb.closeWeb(activity)
                },
            )
        }
    }

    /**
     * Turns the callback-based postRequest into a suspend call; SecurityInfoRequestListener
     * resumes the continuation with the token and state, or with an NUIError.
     */
    private suspend fun validateSecurityInfo(
        mfaVerifyResultToken: String,
        deviceIdentifier: String,
        globalUserNo: String,
    ): Result<Pair<String, Int>> = suspendCancellableCoroutine { continuation ->
        val request = NXPValidateSecurityInfoWithNexonOtpRequest(
            globalUserNo,
            deviceIdentifier,
            mfaVerifyResultToken,
        )
        NXToyRequestPostman.getInstance().postRequest(
            request,
            SecurityInfoRequestListener(continuation),
        )
    }

    /**
     * Reads and clears the listener before calling it. A callback that starts a new run therefore
     * finds the provider free, and any later result for the finished run is only logged.
     */
    private fun dispatchSuccessResult(providerAuthenticationInfo: NXPProviderAuthenticationInfo) {
        val listener = authenticationWithOtpListener
        if (listener != null) {
            authenticationWithOtpListener = null
            listener.onSuccess(providerAuthenticationInfo)
        } else {
            ToyLog.dd("NXPArena2FAProvider listener is null. Cannot dispatch success result.")
        }
    }

    private fun dispatchFailedResult(errorCode: Int, errorMessage: String) {
        val listener = authenticationWithOtpListener
        if (listener != null) {
            authenticationWithOtpListener = null
            listener.onFailure(NXPAuthError(errorCode, errorMessage, ""))
        } else {
            ToyLog.dd("NXPArena2FAProvider listener is null. Cannot dispatch failed result.")
        }
    }

    /**
     * Variant for account-state errors: errorText fills both message fields, and the login info is
     * stored under "NXPProviderAuthenticationInfo" in the error's data set.
     */
    private fun dispatchFailedResult(
        providerAuthenticationInfo: NXPProviderAuthenticationInfo,
        userSecurityInfo: NXToyGetUserSecurityInfoResult,
    ) {
        val listener = this.authenticationWithOtpListener
        if (listener != null) {
            this.authenticationWithOtpListener = null
            val errorMessage = userSecurityInfo.errorText
            val authError = NXPAuthError(
                userSecurityInfo.errorCode,
                errorMessage,
                errorMessage,
            )
            authError.dataSet["NXPProviderAuthenticationInfo"] = providerAuthenticationInfo
            listener.onFailure(authError)
        } else {
            ToyLog.dd("NXPArena2FAProvider listener is null. Cannot dispatch failed result.")
        }
    }

    /**
     * Selects the page path segment in createArena2FAWebUri.
     */
    enum class Arena2FAType {
        ARENA_OTP,
        ARENA_SMS,
    }
}
