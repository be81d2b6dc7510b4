package com.callalin.platform.ui.auth.inappaccount.domain.model

import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.platform.ui.model.NUIError

/**
 * Error factory for in-app account operations.
 *
 * Provides consistent error mapping from domain errors to [NUIError].
 * Error codes are reused from [AuthErrorCode] and [NXToyErrorCode].
 */
object InAppAccountError {
    /**
     * Creates an error for user cancellation.
     */
    @JvmStatic
    fun inAppAccountUserCanceled(): NUIError =
        NUIError(
            errorCode = AuthErrorCode.InAppAccountUserCanceled.value,
            errorMessage = "inAppAccount user canceled",
            reason = "",
        )

    /**
     * Creates an error for unknown/unexpected errors.
     */
    @JvmStatic
    fun unknown(
        message: String,
        detail: String = "",
        cause: Throwable? = null,
    ): NUIError =
        NUIError(
            errorCode = AuthErrorCode.Unknown.value,
            errorMessage = message,
            reason = detail,
            nxException = cause,
        )

    /**
     * Creates an error for activity not available.
     * Reuses [AuthErrorCode.InternalLogicError].
     */
    @JvmStatic
    fun activityNotAvailable(action: String): NUIError =
        NUIError(
            errorCode = AuthErrorCode.InternalLogicError.value,
            errorMessage = "Activity not available",
            reason = action,
        )

    /**
     * Creates an error for unexpected login result type.
     * Reuses [AuthErrorCode.InternalLogicError].
     */
    @JvmStatic
    fun unexpectedLoginResultType(resultType: String): NUIError =
        NUIError(
            errorCode = AuthErrorCode.InternalLogicError.value,
            errorMessage = "Unexpected login result type",
            reason = resultType,
        )

    /**
     * Creates an error for user already logged in.
     * Reuses [NXToyErrorCode.ALREADY_LOGIN].
     */
    @JvmStatic
    fun alreadyLoggedIn(userId: String): NUIError =
        NUIError(
            errorCode = NXToyErrorCode.ALREADY_LOGIN.value,
            errorMessage = "User already logged in: $userId",
            reason = "",
        )

    /**
     * Creates an error for a failed account switch.
     * Reuses [AuthErrorCode.InternalLogicError].
     */
    @JvmStatic
    fun sessionActivationFailed(detail: String = ""): NUIError =
        NUIError(
            errorCode = AuthErrorCode.InternalLogicError.value,
            errorMessage = "Failed to complete account switch",
            reason = detail,
        )

    /**
     * Creates an error when the OTP provider is needed for authentication but not available.
     * Reuses [AuthErrorCode.UnsupportedEnvironment].
     */
    @JvmStatic
    fun unsupportedOtpEnvironment(): NUIError =
        NUIError(
            errorCode = AuthErrorCode.UnsupportedEnvironment.value,
            errorMessage = "OTP provider not available",
            reason = "OTP service is not enabled for this environment",
        )

    /**
     * Converts a generic [Throwable] to [NUIError].
     * If it's already a [NUIError], it is returned as is.
     */
    @JvmStatic
    fun fromThrowable(throwable: Throwable): NUIError =
        when (throwable) {
            is NUIError -> throwable
            else ->
                unknown(
                    message = throwable.message ?: "Unknown error",
                    cause = throwable,
                )
        }
}
