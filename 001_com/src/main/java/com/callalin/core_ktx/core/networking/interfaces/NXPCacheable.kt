package com.callalin.core_ktx.core.networking.interfaces

/**
 * A request whose response may be answered from a cache instead of the network.
 */
interface NXPCacheable {
    val identifier: String

    fun getCachedResponse(): NXPResponse?

    fun removeCacheResponse(): Boolean

    fun saveCacheIfNeeded(nxpResponse: NXPResponse)
}
