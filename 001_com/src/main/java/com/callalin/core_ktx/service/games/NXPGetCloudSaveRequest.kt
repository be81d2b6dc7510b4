/*
 * Asks for one cloud save by its file key, which is handed to NXPCloudSaveRequestBase and sent
 * with GET.
 */
package com.callalin.core_ktx.service.games

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPGetCloudSaveRequest(fileKey: String) : NXPCloudSaveRequestBase(fileKey) {
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.GET
}
