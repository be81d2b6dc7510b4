/*
 * Defines the initialize request, whose endpoint path can be replaced after construction through
 * setPath, while the body carries the network codes plus the terms and policy API versions read
 * from the configuration.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.NXPRequestConfiguration
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase

/*
 * initialize api request.
 * */
class NXPInitializeRequest(
    authRequestCredential: NXPAuthRequestCredential,
    requestConfiguration: NXPRequestConfiguration,
    val mnc: Int,
    val mcc: Int
): NXPBoltRequestBase(authRequestCredential, requestConfiguration) {

    override val cryptoType: NXPCryptoType = NXPCryptoType.COMMON
    /**
     * Backing value for path; it starts at the enterToy endpoint and is read on each access, so
     * path always reflects the latest setPath call.
     */
    private var requestPath: String = "/sdk/enterToy.nx"

    override val path: String
        get() = requestPath

    override fun messageBody(): Map<String, Any> {
        return mapOf(
            "mcc" to mcc,
            "mnc" to mnc,
            "termsApiVer" to requestConfiguration.termsApiVersion,
            "policyApiVer" to requestConfiguration.policyApiVersion,
        )
    }

    /**
     * The new path is stored without any check on its form.
     */
    fun setPath(path: String) {
        this.requestPath = path
    }
}
