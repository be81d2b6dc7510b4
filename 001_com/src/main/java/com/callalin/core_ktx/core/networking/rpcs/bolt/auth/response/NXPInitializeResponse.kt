/*
 * Response that wraps an NXPInitialize result, which may be null, tagged with crypto type NONE.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.response

import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.model.NXPInitialize

/** @exclude */
data class NXPInitializeResponse(
    val result: NXPInitialize? = null
): NXPBoltResponseBase() {

    /**
     * NONE here, whereas the token response uses PRIVATE and the country response uses COMMON.
     */
    override val cryptoType: NXPCryptoType = NXPCryptoType.NONE
}
