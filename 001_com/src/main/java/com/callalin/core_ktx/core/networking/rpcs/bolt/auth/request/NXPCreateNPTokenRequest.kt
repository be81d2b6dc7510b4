/*
 * Defines the createNPToken request on top of NXPBoltRequestBase, which receives the credential
 * and configuration, while this subclass picks PRIVATE crypto and the endpoint path.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.NXPRequestConfiguration
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase

class NXPCreateNPTokenRequest(
    authRequestCredential: NXPAuthRequestCredential,
    requestConfiguration: NXPRequestConfiguration
): NXPBoltRequestBase(authRequestCredential, requestConfiguration) {

    override val cryptoType: NXPCryptoType = NXPCryptoType.PRIVATE
    override val path: String = "/sdk/createNPToken.nx"

    override fun messageBody(): Map<String, Any> {
        // No body fields are supplied, so the path and crypto type are the only request-specific
        // data here.
        return emptyMap<String, Any>()
    }
}
