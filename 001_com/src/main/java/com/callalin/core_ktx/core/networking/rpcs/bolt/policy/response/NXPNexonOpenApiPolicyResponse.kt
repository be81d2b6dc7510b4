package com.callalin.core_ktx.core.networking.rpcs.bolt.policy.response

import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.model.NXPNexonOpenApiEnable

/** @exclude The state the server holds after a get or a set. */
class NXPNexonOpenApiPolicyResponse(
    val result: NXPNexonOpenApiEnable? = null
) : NXPBoltResponseBase() {

    override val cryptoType: NXPCryptoType = NXPCryptoType.PRIVATE
}
