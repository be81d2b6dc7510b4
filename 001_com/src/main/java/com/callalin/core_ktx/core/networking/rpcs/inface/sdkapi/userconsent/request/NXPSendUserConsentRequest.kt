/*
 * Describes a POST request that records whether the user agreed to the consent popup for one game
 * placement. It sends is_agreed as a request value, the guid as a header and the session token as
 * Authorization.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths

internal class NXPSendUserConsentRequest(
    gid: String,
    guid: String,
    placementCode: String,
    isAgreed: Boolean
) : NXPUserConsentRequestBase() {
    override val httpMethod = NXPHttpMethod.POST

    override val additionalHeaders: Map<String, Any> = mapOf(
        "guid" to guid
    ).addAuthorization()

    /**
     * The Boolean is passed through as given, so both true and false are sent.
     */
    override var requestValues: Map<String, Any> = mapOf("is_agreed" to isAgreed)

    override val pathVariable: List<Pair<String, String>> = listOf(
        "game" to gid,
        "placement" to placementCode
    )

    override val path: String = "/user-meta/consent-popup/${assembledPaths()}/agreement"
}
