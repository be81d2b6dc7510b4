/*
 * Request for the putFundsSettlementPolicy path, tagged PRIVATE. It hands the credential and
 * configuration to NXPBoltRequestBase and sends mcc, mnc and birth as its message body.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.policy

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.NXPRequestConfiguration
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase

/** @exclude */
class NXPPutFundsSettlementPolicyRequest(
    authRequestCredential: NXPAuthRequestCredential,
    requestConfiguration: NXPRequestConfiguration,
    val mcc: Int,
    val mnc: Int,
    val birth: String
): NXPBoltRequestBase(authRequestCredential, requestConfiguration) {

    override val path: String = "/sdk/putFundsSettlementPolicy.nx"
    override val cryptoType: NXPCryptoType = NXPCryptoType.PRIVATE

    /**
     * Builds the body as a fixed three-entry map with values passed unchanged, so birth keeps
     * whatever string format the caller supplied.
     */
    override fun messageBody(): Map<String, Any?> {
        return mapOf(
            "mnc" to mnc,
            "mcc" to mcc,
            "birth" to birth
        )
    }
}
