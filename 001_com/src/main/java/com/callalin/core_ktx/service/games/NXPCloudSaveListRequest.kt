/*
 * Builds the GET request that lists cloud-save metadata for one service and one user, sending both
 * identifiers as the extra headers gid and guid rather than in the path.
 */
package com.callalin.core_ktx.service.games

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
internal data class NXPCloudSaveListRequest(
    val gid: String,
    val guid: String
) : NXPSdkApiRequestBase() {

    override val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.GET

    /**
     * The credential is taken from the session manager when the request is constructed, so a login
     * or logout after that point is not reflected in this request.
     */
    override var authRequestCredential: NXPAuthRequestCredential =
        NXToySessionManager.getInstance().authRequestCredential

    // Auth token is applied once, when the request is created
    override val headers: Map<String, Any> = super.headers.updateAuthToken().toMap()


    override val additionalHeaders: Map<String, Any>
        get() = mapOf(
            "gid" to gid,
            "guid" to guid
        )

    override val pathVariable: List<Pair<String, String>>?
        get() = emptyList()

    override val path: String
        get() = "/user-meta/cloud-save/meta/list"
}
