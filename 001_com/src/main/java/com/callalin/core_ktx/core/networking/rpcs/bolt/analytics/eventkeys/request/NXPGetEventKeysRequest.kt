/*
 * Describes the getEventKeys call on the Bolt V2 request base. It passes the credentials and
 * configuration to the base class and uses common crypto.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.request

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.NXPRequestConfiguration
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltV2RequestBase

class NXPGetEventKeysRequest(authRequestCredential: NXPAuthRequestCredential, requestConfiguration: NXPRequestConfiguration): NXPBoltV2RequestBase(authRequestCredential, requestConfiguration) {
    override val endPoint: String
        get() = "getEventKeys"
    override val cryptoType: NXPCryptoType
        get() = NXPCryptoType.COMMON
    /**
     * The call sends no parameters, so the message body map is empty.
     */
    override fun messageBody(): Map<String, Any?> = emptyMap()
}
