/*
 * Writes a cloud save with a PUT for the file key, and the request values carry the given data
 * under the key data.
 */
package com.callalin.core_ktx.service.games

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPPutCloudSaveRequest(fileKey: String, val data: String) : NXPCloudSaveRequestBase(
    fileKey
) {
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.PUT
    override val requestValues: Map<String, Any> = mapOf("data" to data)
}
