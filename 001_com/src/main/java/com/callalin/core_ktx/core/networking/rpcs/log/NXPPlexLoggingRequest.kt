/*
 * Describes a request that carries one toy log to a fixed logging host, with a mutable sentLog
 * flag that starts false.
 */
package com.callalin.core_ktx.core.networking.rpcs.log

import com.callalin.core_ktx.core.log.model.NXPToyLog
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest

class NXPPlexLoggingRequest(var toyLog: NXPToyLog, var sentLog: Boolean = false) : NXPRequest {

    /**
     * Starts empty and is exposed only as a read-only Map.
     */
    override val headers: Map<String, Any> = LinkedHashMap()

    override val additionalHeaders: Map<String, Any> = emptyMap()

    override val pathVariable: List<Pair<String, String>> = emptyList()

    /**
     * Starts as the same empty map as additionalHeaders, so no values are sent unless it is
     * reassigned.
     */
    override var requestValues: Map<String, Any> = additionalHeaders

    override val baseUrl: String = "https://toy-log.service.example"

    override val path: String = ""
}
