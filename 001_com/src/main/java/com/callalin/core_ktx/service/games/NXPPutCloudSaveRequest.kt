package com.callalin.core_ktx.service.games

import Z7.C_2
import Y7.m_2

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPPutCloudSaveRequest(fileKey: String, val data: String) : NXPCloudSaveRequestBase(
    fileKey
) {
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.PUT
    override val requestValues: Map<String, Any> = C_2.q(m_2("data", data))
}
