package io.lorralor.sharedmodule.manager

import kotlinx.serialization.Serializable

object KmmParseCloud {
    /**
     * All fields default to null, so input missing any key still decodes.
     */
    @Serializable
    data class _PayoutHistory(
        val earningObject: _EarningObject? = null,
        val accountError: String? = null,
        val current: List<_PayoutDetail>? = null,
        val next: List<_PayoutDetail>? = null
    )

    /**
     * Both fields likewise default to null when absent.
     */
    @Serializable
    data class _SMSCodeResponse(
            val message: String? = null,
            val phoneNumber: String? = null
            )

}
