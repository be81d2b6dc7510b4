/*
 * Base for Bolt V2 requests: subclasses give only endPoint, and path prefixes it, so endPoint "a"
 * gives "/toy/sdk/a".
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.networking.NXPRequestConfiguration

abstract class NXPBoltV2RequestBase(
    authRequestCredential: NXPAuthRequestCredential,
    requestConfiguration: NXPRequestConfiguration,
) : NXPBoltRequestBase(authRequestCredential, requestConfiguration) {

    override val path: String get() = "/toy/sdk/$endPoint"
    abstract val endPoint: String
}
