/*
 * Describes a GET request for the consent popup contents of one game placement. It sends the guid
 * and locale as headers, adds an Authorization header, and sends the country as an optional
 * request value.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths

internal class NXPGetConsentPopupRequest(
    gid: String,
    placementCode: String,
    guid: String,
    country: String?,
    locale: String
) : NXPUserConsentRequestBase() {
    override val httpMethod = NXPHttpMethod.GET

    override val additionalHeaders: Map<String, Any> = buildMap<String, Any> {
        put("guid", guid)
        put("locale", locale)
    }.addAuthorization()

    override val pathVariable: List<Pair<String, String>> = listOf(
        "game" to gid,
        "placement" to placementCode
    )

    override val requestValues: Map<String, Any> = buildMap {
        // A null or empty country leaves requestValues empty instead of sending a blank country.
        if (!country.isNullOrEmpty()) put("country", country)
    }

    /**
     * Initializers run in declaration order, so pathVariable is already assigned when path is
     * computed here, once per object.
     */
    override val path: String = "/contents/consent-popup/${assembledPaths()}"
}
