/*
 * Describes a GET request for a file at a complete URL that asks the server only for the bytes
 * from a given offset onward, so a partly downloaded file can be continued.
 */
package com.callalin.core_ktx.core.networking.rpcs.obd.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
internal class NXPFileDownloadRequest(url: String, downloaded: Long):
    NXPRequest {
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null

    override val baseUrl: String = url

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.GET

    /**
     * Kept empty because the whole address is carried in baseUrl.
     */
    override val path: String
        get() = ""

    // Resume the download from the already downloaded byte count
    override val headers: Map<String, Any> = mutableMapOf(
        Pair(
            "Range", "bytes=$downloaded-"
        )
    )
}
