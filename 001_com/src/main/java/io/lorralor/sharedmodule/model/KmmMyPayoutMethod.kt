package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Only type is required when decoding; body properties fall back to defaults.
 */
@Serializable
data class KmmMyPayoutMethod(
    val type: String
) {
    // Mutable details, serialized but not part of equals/hashCode/toString/copy
    var bankInfo: KmmBankInfo? = null
    var accNumber: String? = null
    var recName: String? = null
    var isCompleted: Boolean = false
}
