/*
 * Describes the request that creates an auth token at a fixed path. It uses a credential the
 * caller passes in rather than one taken from the session, and it adds uuid and app-ver headers
 * read from the common preference controller.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.auth.request

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase

class NXPCreateAuthTokenRequest(
    override var authRequestCredential: NXPAuthRequestCredential
) :
    NXPSdkApiRequestBase() {

    override val pathVariable: List<Pair<String, String>>?
        get() = null

    /**
     * Computed once when the request is constructed, so preference values that change afterwards
     * do not reach this instance.
     */
    override val additionalHeaders: Map<String, Any> =
        NXToyCommonPreferenceController.getInstance().let { preferenceController ->
            mapOf(
                "uuid" to preferenceController.getUUID(),
                "app-ver" to preferenceController.getAppVersionCode()
            )
        }

    override val path: String
        get() = "/use-case/auth-token/toy"
}
