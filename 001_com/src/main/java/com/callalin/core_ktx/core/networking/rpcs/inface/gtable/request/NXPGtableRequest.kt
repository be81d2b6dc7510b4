/*
 * Describes a GET request to the Gtable server that puts the given gid, with ".json" appended,
 * into the URL path and sends no body values and no headers.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.gtable.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceRequestBase

internal class NXPGtableRequest(
    gid: String
) : NXPInfaceRequestBase() {
    override val baseUrl: String =
        NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Gtable)
    override val requestValues: Map<String, Any>? = null
    /**
     * A gid of "123" becomes the path variable value "123.json".
     */
    override val pathVariable: List<Pair<String, String>> = listOf("gid" to "$gid.json")
    /**
     * pathVariable is declared above, so it is already initialised when assembledPaths() runs
     * during construction.
     */
    override val path: String = "/" + assembledPaths()
    /**
     * Builds a new empty map on every read.
     */
    override val headers: Map<String, Any>
        get() = LinkedHashMap()
    override val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.GET
}
