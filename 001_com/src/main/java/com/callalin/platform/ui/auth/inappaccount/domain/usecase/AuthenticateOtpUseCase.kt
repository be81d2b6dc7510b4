/*
 * Chains OTP authentication into sign-in, using the activity supplied at construction for both
 * calls.
 */
package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import android.app.Activity
import com.callalin.core.session.NXToySession
import com.callalin.platform.ui.auth.inappaccount.domain.service.AuthService

class AuthenticateOtpUseCase(
    private val activity: Activity,
    private val authService: AuthService
) {
    suspend fun execute(cachedSession: NXToySession): Result<NXToySession> {
        // An OTP failure returns at once with its error, so sign-in is never attempted.
        val authInfo = authService.authenticateWithOtp(activity, cachedSession).getOrElse {
            return Result.failure(it)
        }

        return authService.signInWithAuthInfo(activity, authInfo)
    }
}
