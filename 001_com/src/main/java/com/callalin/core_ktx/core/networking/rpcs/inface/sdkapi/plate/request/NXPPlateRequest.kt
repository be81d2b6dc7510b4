/*
 * Describes a GET request for base-plate recipes that belong to one group. Its headers and its
 * credential are read from singletons when the request is constructed. The group number travels as
 * the group-code request value.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase

internal class NXPPlateRequest(
    val group: Int
    ) : NXPSdkApiRequestBase() {

    override val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.GET

    /**
     * buildMap runs once per instance, so the locale, country, store type and app id are fixed at
     * construction, and a later change needs a new request.
     */
    override val additionalHeaders: Map<String, Any> = buildMap {
        val toyCommonPreferenceController = NXToyCommonPreferenceController.getInstance()
        val applicationConfigManager = NXPApplicationConfigManager.getInstance()

        put("locale", toyCommonPreferenceController.getLocale())
        put("accept-country", toyCommonPreferenceController.getCountry())
        put("app-market", applicationConfigManager.getStoreType())
        put("app-package", toyCommonPreferenceController.getAppId())
    }

    /**
     * Returns an empty list, where the other requests here return null for pathVariable.
     */
    override val pathVariable: List<Pair<String, String>>
        get() = emptyList()

    override val path: String
        get() = "/contents/base-plate/recipes"

    /**
     * Taken from the session manager at construction; being a var, it can be reassigned
     * afterwards.
     */
    override var authRequestCredential: NXPAuthRequestCredential =
        NXToySessionManager.getInstance().authRequestCredential

    /**
     * The Int is stored unchanged, so for example group 3 gives the single entry group-code to 3.
     */
    override val requestValues: Map<String, Any> = mapOf("group-code" to group)
}
