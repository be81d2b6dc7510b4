package com.callalin.core_ktx.core.networking.interfaces

import java.util.concurrent.ConcurrentHashMap

/**
 * A cacheable request whose cache lives in process memory, shared by all its instances.
 */
interface NXPMemoryCacheable : NXPCacheable {
    companion object {
        val requestCacheMap: MutableMap<String, Any> = ConcurrentHashMap()
    }
}
