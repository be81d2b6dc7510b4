/*
 * Describes a GET request for the push policy. It sends no body values and passes the caller's
 * locale as a header. The service ID and session token go into the path through pathVariable,
 * which the path string reads when the object is constructed.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths

internal class NXPGetPolicyRequest(locale: String) : NXPPushRequestBase() {

    override var requestValues: Map<String, Any> = emptyMap()

    override val additionalHeaders: Map<String, Any> = mapOf("locale" to locale)

    override val pathVariable: List<Pair<String, String>> = buildList<Pair<String, String>> {
        //serviceId
        val serviceId = NXPApplicationConfigManager.getInstance().serviceId
        add(Pair("svcID", serviceId))

        // The token is read once at construction, so a request built before a session change still
        // carries the old token.
        val sessionToken = NXToySessionManager.getInstance().session.nptoken
        add(Pair("npToken", sessionToken))
    }

    // pathVariable 이 먼저 초기화되어 있어야 한다.
    override val path: String = "/sdk/push/policy/${assembledPaths()}"

    override val httpMethod: NXPHttpMethod
        get() {
            return NXPHttpMethod.GET
        }

}
