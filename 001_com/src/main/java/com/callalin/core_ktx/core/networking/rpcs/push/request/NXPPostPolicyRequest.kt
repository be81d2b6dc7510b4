/*
 * Builds the body for posting push policy settings. The service ID, session token, device ID and a
 * fixed platform value are read from shared managers when the object is created, and the optional
 * push and kind maps are added only when given.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager

internal class NXPPostPolicyRequest(val push: Map<String, Any>? = null, val kind: Map<String, Any>? = null) :
    NXPPushRequestBase() {
    override var requestValues: Map<String, Any> = buildMap<String, Any> {
        val serviceId = NXPApplicationConfigManager.getInstance().serviceId
        put("svcID", serviceId)

        val sessionToken = NXToySessionManager.getInstance().session.nptoken
        put("npToken", sessionToken)

        put("udid", NXToyCommonPreferenceController.getInstance().uuid)
        put("platform", "1")
        // A null push or kind leaves its key out of the body rather than sending a null.
        push?.let { put("push", push) }
        kind?.let { put("kind", kind) }
    }

    override val path: String
        get() {
            return "/sdk/push/policy"
        }

    override val pathVariable: List<Pair<String, String>>?
        get() {
            return null
        }
}
