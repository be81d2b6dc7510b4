package com.callalin.core_ktx.core.networking.rpcs.bolt.policy.request

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.NXPRequestConfiguration
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase

/** @exclude */
class NXPSetNexonOpenApiPolicyRequest(
    authRequestCredential: NXPAuthRequestCredential,
    requestConfiguration: NXPRequestConfiguration,
    val state: Int
) : NXPBoltRequestBase(authRequestCredential, requestConfiguration) {

    override val path: String = "/sdk/setNexonOpenApiPolicy.nx"
    override val cryptoType: NXPCryptoType = NXPCryptoType.PRIVATE

    override fun messageBody(): Map<String, Any?> = mapOf("state" to state)
}
