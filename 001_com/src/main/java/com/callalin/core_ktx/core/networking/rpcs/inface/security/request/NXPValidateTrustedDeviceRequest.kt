/*
 * Describes a GET call for the device's trusted-device registration status, sending the auth token
 * and app details from shared preferences as headers.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.security.request

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase

class NXPValidateTrustedDeviceRequest(
    override var authRequestCredential: NXPAuthRequestCredential
) : NXPSdkApiRequestBase() {

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.GET
    override val path: String = "/use-case/trusted-device/registered-status"
    override val pathVariable: List<Pair<String, String>>? = null
    override val requestValues: Map<String, Any>? = null
    /**
     * A getter, so the preference values and token are read again on each access rather than fixed
     * at construction.
     */
    override val additionalHeaders: Map<String, Any>
        get() {
            return NXToyCommonPreferenceController.getInstance().let {
                // A null npToken is sent as an empty string.
                mapOf(
                    "auth-token" to (authRequestCredential.npToken ?: ""),
                    "app-ver" to it.appVersionCode,
                    "uuid" to it.uuid,
                    "locale" to it.locale,
                )
            }
        }
}
