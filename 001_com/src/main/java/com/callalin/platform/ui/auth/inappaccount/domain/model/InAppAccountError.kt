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
            code = AuthErrorCode.InAppAccountUserCanceled.value,
            message = "inAppAccount user canceled",
            detail = "",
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
            code = AuthErrorCode.Unknown.value,
            message = message,
            detail = detail,
            cause = cause,
        )

    /**
     * Creates an error for activity not available.
     * Reuses [AuthErrorCode.InternalLogicError].
     */
    @JvmStatic
    fun activityNotAvailable(action: String): NUIError =
        NUIError(
            code = AuthErrorCode.InternalLogicError.value,
            message = "Activity not available",
            detail = action,
        )

    /**
     * Creates an error for unexpected login result type.
     * Reuses [AuthErrorCode.InternalLogicError].
     */
    @JvmStatic
    fun unexpectedLoginResultType(resultType: String): NUIError =
        NUIError(
            code = AuthErrorCode.InternalLogicError.value,
            message = "Unexpected login result type",
            detail = resultType,
        )

    /**
     * Creates an error for user already logged in.
     * Reuses [NXToyErrorCode.ALREADY_LOGIN].
     */
    @JvmStatic
    fun alreadyLoggedIn(userId: String): NUIError =
        NUIError(
            code = NXToyErrorCode.ALREADY_LOGIN.value,
            message = "User already logged in: $userId",
            detail = "",
        )

    /**
     * Creates an error for a failed account switch.
     * Reuses [AuthErrorCode.InternalLogicError].
     */
    @JvmStatic
    fun sessionActivationFailed(detail: String = ""): NUIError =
        NUIError(
            code = AuthErrorCode.InternalLogicError.value,
            message = "Failed to complete account switch",
            detail = detail,
        )

    /**
     * Creates an error when the OTP provider is needed for authentication but not available.
     * Reuses [AuthErrorCode.UnsupportedEnvironment].
     */
    @JvmStatic
    fun unsupportedOtpEnvironment(): NUIError =
        NUIError(
            code = AuthErrorCode.UnsupportedEnvironment.value,
            message = "OTP provider not available",
            detail = "OTP service is not enabled for this environment",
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
