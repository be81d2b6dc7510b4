/*
 * Response carrying a country name and a numeric country code, tagged with the COMMON crypto type.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.response

import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase

/** @exclude */
data class NXPGetCountryResponse(
    val result: ResultSet? = null
): NXPBoltResponseBase() {

    override val cryptoType: NXPCryptoType = NXPCryptoType.COMMON

    /**
     * Unlike the nullable result, neither field has a default, so both must be present to build a
     * ResultSet.
     */
    data class ResultSet(val country: String, val countryCode: Int)
}
