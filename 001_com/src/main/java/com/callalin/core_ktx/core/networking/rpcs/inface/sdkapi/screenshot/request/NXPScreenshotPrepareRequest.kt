/*
 * Describes the screenshot prepare request, which sends gid and the media type to a fixed prepare
 * path. Unlike the commit request, it overrides headers itself: it passes the base headers through
 * updateAuthToken once at construction and keeps a mutable copy.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.screenshot.request

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
internal class NXPScreenshotPrepareRequest(
    gid: String,
    mediaType: String
) : NXPSdkApiRequestBase() {

    override val pathVariable: List<Pair<String, String>>?
        get() = null

    override val additionalHeaders: Map<String, Any>
        get() = emptyMap()

    /**
     * Keep this line above headers, because Kotlin runs initializers from top to bottom; otherwise
     * super.headers would run while this credential is still unset.
     */
    override var authRequestCredential: NXPAuthRequestCredential =
        NXToySessionManager.getInstance().authRequestCredential

    // Built once from the base headers after the credential above is set
    override val headers: MutableMap<String, Any> = super.headers.updateAuthToken().toMutableMap()

    override val path: String
        get() = "/user-meta/screenshots/sdk/prepare"

    /**
     * gid and mediaType are read only here, since they are not stored as properties.
     */
    override val requestValues: Map<String, Any> = mapOf(
        "gid" to gid,
        "media_type" to mediaType
    )
}
