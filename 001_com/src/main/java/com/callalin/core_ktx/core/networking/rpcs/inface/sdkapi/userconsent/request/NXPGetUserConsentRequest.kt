/*
 * Describes a GET request that reads a user's recorded consent agreement for one game placement.
 * The user is identified by the guid header, on the same path that the send request posts to.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths

internal class NXPGetUserConsentRequest(
    gid: String,
    guid: String,
    placementCode: String
) : NXPUserConsentRequestBase() {
    override val httpMethod = NXPHttpMethod.GET

    /**
     * addAuthorization returns a copy of this map with the Authorization header added.
     */
    override val additionalHeaders: Map<String, Any> = mapOf(
        "guid" to guid
    ).addAuthorization()

    override val pathVariable: List<Pair<String, String>> = listOf(
        "game" to gid,
        "placement" to placementCode
    )

    override val path: String = "/user-meta/consent-popup/${assembledPaths()}/agreement"
}
