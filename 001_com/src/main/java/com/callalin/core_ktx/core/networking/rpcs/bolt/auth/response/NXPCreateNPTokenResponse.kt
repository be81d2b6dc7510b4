/*
 * Response whose result holds an npToken, tagged with the PRIVATE crypto type.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.response

import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase

/** @exclude */
data class NXPCreateNPTokenResponse(
    val result: ResultSet = ResultSet()
): NXPBoltResponseBase() {

    override val cryptoType: NXPCryptoType = NXPCryptoType.PRIVATE

    /**
     * Because both result and npToken have defaults, a response built without a token yields an
     * empty string, not null.
     */
    data class ResultSet(val npToken: String = "")
}
