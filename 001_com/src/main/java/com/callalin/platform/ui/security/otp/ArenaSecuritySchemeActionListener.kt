/*
 * Turns the query string that a security web page sends back on its response scheme into one
 * NPAuthListener.onResult call. A verify-result token becomes a success with a bundle holding it;
 * anything else becomes a failure code and message.
 */
package com.callalin.platform.ui.security.otp

import android.os.Bundle
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.utils.NXPStringUtil
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener
import kr.co.callalin.android.sns.NPAuthListener

internal class ArenaSecuritySchemeActionListener(
    private val authListener: NPAuthListener,
) : NUIWebSchemeActionListener {
    override fun actionPerformed(scheme: String, schemeData: String) {
        ToyLog.dd("Arena 2FA Security Web result: $scheme")
        val query = NXPStringUtil.parseQueryString(schemeData)
        query["mfaVerifyResultToken"]?.let { token ->
            authListener.onResult(
                AuthErrorCode.Success.value,
                "",
                Bundle().apply { putString("mfaVerifyResultToken", token) },
            )
        } ?: run {
            // With no token, a missing or non-numeric errorCode falls back to
            // OTPSchemeParsingFailed, so "errorCode=abc" is reported as a parse failure and the
            // raw data is logged. A missing errorMessage becomes a fixed default text.
            val errorCode = query["errorCode"]?.toIntOrNull() ?: AuthErrorCode.OTPSchemeParsingFailed.value
            val errorMessage = query["errorMessage"] ?: "OTP authentication failed."
            if (errorCode == AuthErrorCode.OTPSchemeParsingFailed.value) {
                com.callalin.core_ktx.core.log.ToyLog.e(Authentication.AUTHENTICATION, "Failed to parse OTP scheme data: $schemeData")
            }
            authListener.onResult(errorCode, errorMessage, null)
        }
    }
}
