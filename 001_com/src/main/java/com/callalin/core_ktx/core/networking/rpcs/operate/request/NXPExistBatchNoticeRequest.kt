package com.callalin.core_ktx.core.networking.rpcs.operate.request

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.NXPRequestConfiguration
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase

/**
 * Asks whether the community has a batch notice to show.
 */
class NXPExistBatchNoticeRequest(
    authRequestCredential: NXPAuthRequestCredential,
    requestConfiguration: NXPRequestConfiguration,
    private val communityId: Long
) : NXPBoltRequestBase(authRequestCredential, requestConfiguration) {

    override val cryptoType: NXPCryptoType = NXPCryptoType.COMMON
    override val path: String = "/sdk/existBatchNotice.nx"

    override fun messageBody(): Map<String, Any> = mapOf("communityId" to communityId)
}
