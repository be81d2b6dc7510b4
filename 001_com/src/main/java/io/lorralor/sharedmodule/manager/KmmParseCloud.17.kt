package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmUser
import io.lorralor.sharedmodule.model._ParseError
import kotlinx.serialization.Serializable

object KmmParseCloud {
    private fun parseServer(): String {
        // Any mode other than the four listed, including an unrecognised one, falls back to the
        // dev2 host.
        val server = when (KmmConfig.instance.getMode()) {
            "dev" -> "dev.api.example"
            "dev2" -> "dev2.api.example"
            "live" -> "api.example"
            "staging" -> "staging.api.example"
            else -> "dev2.api.example"
        }
        return "https://${server}/parse"
    }

    private fun formatUrl(url: String?): String? {
        // A null url stays null and is not formatted.
        return url?.let { formatImageUrl(it) }
    }

    @Serializable
    data class _MTKLoginResponse(
        val token: String? = null,
        val type: String? = null,
        val email: String? = null,
        val error: _ParseError? = null,
        val user: KmmUser? = null,
        val hasMultipleAccount: Boolean = false
    )

    @Serializable
    data class _NEXONCashBalance(
        val PaidAmount: Float = 0f,
        val FreeAmount: Float = 0f,
    ) {
        /**
         * A getter with no backing field is not serialized; 3.5 paid plus 1.5 free gives 5.0.
         */
        val totalBalance: Float; get() = PaidAmount + FreeAmount
    }

    @Serializable
    data class _NEXONCashTransactionDetail(
        val transactionType: String? = null,
        val transactionDate: Long = 0,
        val transactionData: _NEXONCashTransactionDetailData? = null
    )

    @Serializable
    data class _NEXONCashTransactionDetailData(
        val OrderId: String? = null,
        val OrderUserId: String? = null,
        val ItemNo: String? = null,
        val ItemName: String? = null,
        val CreditName: String? = null,
        val EventPrice: String? = null,
        val SalePrice: String? = null,
        val Quantity: Int = 0,
    )
}
