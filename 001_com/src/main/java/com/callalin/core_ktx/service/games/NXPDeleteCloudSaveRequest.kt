/*
 * Deletes one cloud save; the path, credential and headers come from NXPCloudSaveRequestBase, and
 * this class only selects DELETE.
 */
package com.callalin.core_ktx.service.games

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
internal class NXPDeleteCloudSaveRequest(fileKey: String) : NXPCloudSaveRequestBase(fileKey) {

    override val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.DELETE
}
