package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmUser
import kotlinx.serialization.Serializable

// Serializable holder classes for user and change-value responses, the next payment date and payout details.
object KmmParseCloud {

    @Serializable
    data class _NEXONUserResponse(val user: KmmUser? = null, val changeValue: List<_NEXONUserKeyValue>? = null)

    /**
     * A response without paymentDate decodes as 0.
     */
    @Serializable
    data class _NextPaymentDateResponse(val paymentDate: Long = 0)

    /**
     * Every field has a default, so a payout response missing any key still decodes instead of
     * failing.
     */
    @Serializable
    data class _PayoutDetail(val amount: Float = 0.0f, val currency: String? = null, val title: String? = null, val method: String? = null, val error: String? = null, val date: Float = 0.0f)
}
