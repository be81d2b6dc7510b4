package io.lorralor.sharedmodule.manager

import kotlinx.serialization.Serializable

// NEXON cash transaction and user key-value response models.
// _NEXONCashTransactionDetail is declared elsewhere in this object.
object KmmParseCloud {

    /// Data class

    @Serializable
    data class _NEXONCashTransactionDetailData(val chargeTypeName: String? = null,
                                                val ServiceName: String? = null,
                                                val ItemName: String? = null,
                                                val status: String? = null,
                                                val amount: Float = 0f,
                                                val UsageAmount: Float = 0f)

    /**
     * Every field has a default, so a response missing any of them still decodes. A missing
     * transactions list stays null rather than empty, so callers must check for null.
     */
    @Serializable
    data class _NEXONCashTransactions(val startDate: Long = 0, val endDate: Long = 0, val transactions: List<_NEXONCashTransactionDetail>? = null)

    /**
     * An absent key or value decodes to null instead of failing, so an entry may lack either one.
     */
    @Serializable
    data class _NEXONUserKeyValue(val key: String? = null, val value: String? = null)
}
