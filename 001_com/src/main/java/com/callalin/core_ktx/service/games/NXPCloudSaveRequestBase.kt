package com.callalin.core_ktx.service.games

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.extensions.toHexString
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import java.util.Locale

/**
 * Shared base for the requests on a single save, where the file key is addressed through the path.
 * Subclasses supply only the HTTP method.
 */
@ExcludeFromDocs
abstract class NXPCloudSaveRequestBase(
    val fileKey : String
) : NXPSdkApiRequestBase() {

    /**
     * Stays null because the encoded file key is built into the path itself.
     */
    override var pathVariable: List<Pair<String, String>>? = null

    override var authRequestCredential: NXPAuthRequestCredential =
        NXToySessionManager.getInstance().authRequestCredential

    // Auth token is applied once, when the request is created
    override val headers: Map<String, Any> = super.headers.updateAuthToken().toMap()

    // The file key is sent as an upper-case hex string of its UTF-8 bytes
    override val path: String
        get() = "/user-meta/cloud-save/${fileKey.toByteArray().toHexString().uppercase(Locale.ROOT)}"
}
