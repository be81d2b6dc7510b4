/*
 * Wraps a provider authentication info, copying its base fields including refreshToken and ticket,
 * and carries Turnstile tokens.
 */
package com.callalin.platform.auth.model

import android.os.Parcelable

internal class NXPTurnstileProviderAuthenticationInfo(
    private val authInfo: NXPProviderAuthenticationInfo,
    private var _cfToken: String? = null,
    private var _cfAltToken: String? = null
) : NXPProviderAuthenticationInfo(
    authInfo.loginType,
    authInfo.id,
    authInfo.passwordChars,
    authInfo.email,
    authInfo.fbBizToken,
    authInfo.refreshToken,
    authInfo.ticket
), NXPTurnstileVerificationInfo, Parcelable {
    // The token is handed out once and then cleared
    override val cfToken: String
        get() = _cfToken.let {
            // When _cfToken is null, let yields null and the elvis gives "".
            _cfToken = null
            it
        } ?: ""

    override val cfAltToken: String
        get() {
            // If this object has no alt token, it asks the wrapped info when that is also a
            // Turnstile info, so nested wrappers search inward.
            if (_cfAltToken.isNullOrEmpty() && authInfo is NXPTurnstileProviderAuthenticationInfo) {
                return authInfo.cfAltToken
            }

            return _cfAltToken ?: ""
        }
}
