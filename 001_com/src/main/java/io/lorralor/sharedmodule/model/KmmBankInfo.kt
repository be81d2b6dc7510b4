/*
 * Serializable bank record whose logo URL is set from the logo file in init, staying null when no
 * file is given.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmBankInfo(
    val bankName: String? = null,
    val bankLogoImage: KmmParseFile? = null
): KmmParseObject() {
    var bankLogoUrl: String? = null

    init {
        bankLogoUrl = bankLogoImage?.url
    }
}
