/*
 * Base for community requests, pointing each one at the configured Community server with no
 * headers.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest

sealed class NXPCommunityRequestBase : NXPRequest {
    /**
     * Resolved when each request is constructed, so later config changes reach only new requests.
     */
    override val baseUrl: String =
        NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Community)

    override val headers: Map<String, Any> = mutableMapOf()

    override val additionalHeaders: Map<String, Any> = emptyMap()
}
