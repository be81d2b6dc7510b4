/*
 * Defines the getCountry request: the base class receives the credential and configuration, and
 * this subclass supplies COMMON crypto, the path and a body built from the two network codes.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.NXPRequestConfiguration
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase

class NXPGetCountryRequest(
    authRequestCredential: NXPAuthRequestCredential,
    requestConfiguration: NXPRequestConfiguration,
    val mnc: Int,
    val mcc: Int
): NXPBoltRequestBase(authRequestCredential, requestConfiguration) {

    override val cryptoType: NXPCryptoType = NXPCryptoType.COMMON
    override val path: String = "/sdk/getCountry.nx"

    override fun messageBody(): Map<String, Any> {
        // Both codes are sent as Int values with no range check, so a code written with a leading
        // zero, such as 01, goes out as 1.
        return mapOf(
            "mnc" to mnc,
            "mcc" to mcc
        )
    }
}
