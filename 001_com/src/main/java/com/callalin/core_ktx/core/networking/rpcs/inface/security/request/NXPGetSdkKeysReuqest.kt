/*
 * Describes a GET call for the SDK keys and keeps its response in the in-memory map shared through
 * NXPMemoryCacheable, keyed by identifier. A response is stored only by saveCacheIfNeeded, read
 * back by getCachedResponse and dropped by removeCacheResponse. Because the map is shared and the
 * key is fixed, all instances of this request work on the same entry.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.security.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.NXPMemoryCacheable
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase
import com.callalin.core_ktx.core.networking.rpcs.inface.security.response.NXPGetSdkKeysResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPGetSdkKeysReuqest(
    override var authRequestCredential: NXPAuthRequestCredential
) : NXPSdkApiRequestBase(), NXPMemoryCacheable {

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.GET
    override val path: String = "/use-case/sdk/keys"
    override val pathVariable: List<Pair<String, String>>? = null
    /**
     * Built once when the object is created; a null guid is sent as an empty string.
     */
    override val additionalHeaders: Map<String, Any> = mapOf(
        "gid" to (NXPApplicationConfigManager.getInstance().serviceId),
        "guid" to (authRequestCredential.guid ?: "")
    )
    override val identifier: String = "NXPGetSdkKeysRequest"

    override fun getCachedResponse(): NXPResponse? {
        // Gives null when nothing is stored under the key; the debug log runs only on a hit.
        return (NXPMemoryCacheable.requestCacheMap[identifier] as NXPResponse?)?.also {
            ToyLog.dd("NXPGetSdkKeysRequest getCachedResponse")
        }
    }

    override fun removeCacheResponse(): Boolean {
        // True only if an entry existed and was removed.
        return NXPMemoryCacheable.requestCacheMap.remove(identifier) != null
    }

    override fun saveCacheIfNeeded(nxpResponse: NXPResponse) {
        // Cache only a response whose API keys are present and all non-empty
        val shouldCache = nxpResponse is NXPGetSdkKeysResponse && nxpResponse.result.apiKeys.isNotEmpty() && nxpResponse.result.apiKeys.values.all {
            it.isNotEmpty()
        }
        ToyLog.dd("NXPGetSdkKeysRequest saveCacheIfNeeded($shouldCache)")
        if (shouldCache) {
            // Replaces any earlier response stored under the same key.
            NXPMemoryCacheable.requestCacheMap[identifier] = nxpResponse
        }
    }
}
