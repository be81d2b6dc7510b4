package com.callalin.core_ktx.core.networking.rpcs.push.request

/**
 * Posts an upstream button's information and the pushed message to the URL the button names.
 */
internal class NXPUpstreamRequest(
    val url: String,
    val buttonInfo: Map<String, Any?>,
    val message: Map<String, Any?>
) : NXPPushRequestBase() {

    override val baseUrl: String = url

    override val path: String = ""

    override val pathVariable: List<Pair<String, String>>? = null

    override val requestValues: Map<String, Any> = buildMap {
        put("buttonInfo", buttonInfo)
        put("message", message)
    }
}
