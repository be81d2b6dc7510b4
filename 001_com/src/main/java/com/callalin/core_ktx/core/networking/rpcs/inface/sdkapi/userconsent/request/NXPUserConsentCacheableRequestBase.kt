/*
 * Caches consent popup responses in preferences, with one entry per guid that holds a map from
 * placement code to response. A read looks up the current placement in that map. A save loads the
 * whole map, replaces this placement's entry and writes the map back, so other placements under
 * the same guid are kept. Responses whose agreement status is not above None are never stored, and
 * removal drops the entry for every placement of the guid.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.util.NXByteUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.interfaces.NXPIOCacheable
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPUserConsentAgreementStatus
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPGetConsentPopupResponse
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import java.lang.reflect.Type
import java.util.HashMap
import java.util.LinkedHashMap

internal abstract class NXPUserConsentCacheableRequestBase(
    val guid: String,
    private val placementCode: String
) : NXPUserConsentRequestBase(), NXPIOCacheable {

    override fun getCachedResponse(): NXPResponse? {
        ToyLog.dd("### getCachedResult()")

        // Without a guid or placement code there is no cache key, so the caller gets null, just as
        // on a cache miss.
        if (guid.isEmpty()) return null
        if (placementCode.isEmpty()) return null

        val hexCacheValue: String = preferenceController.getCachedResponse(identifier)
        val cacheHashMap: HashMap<String, NXPGetConsentPopupResponse> = hexCacheValue.makeCacheHashMap()
        // A placement that was never saved returns null here.
        return cacheHashMap[placementCode]
    }

    override fun removeCacheResponse(): Boolean {
        val pc: NXToyCommonPreferenceController = NXToyCommonPreferenceController.getInstance()
        // Removes the whole entry under identifier, so every placement cached for this guid goes
        // at once; the method returns true in all cases.
        pc.removeCacheResponse(identifier)

        return true
    }

    override fun saveCacheIfNeeded(nxpResponse: NXPResponse) {
        ToyLog.dd("### saveCacheIfNeeded()")

        val jsonObject: JsonObject? = NXPJsonUtil.fromJsonString(nxpResponse.toJsonString())

        if (guid.isEmpty() || placementCode.isEmpty()) {
            ToyLog.dd("### Invalid cache key information")
            return
        }

        // A response without a result object or an agreementStatus field counts as 0.
        val agreementStatusType = (jsonObject?.get("result") as? JsonObject)?.get("agreementStatus")?.asInt ?: 0

        if (agreementStatusType <= NXPUserConsentAgreementStatus.None.value) {
            ToyLog.dd("### agreement_status type '0' is not cached")
            return
        }

        // Reads, changes and writes back the shared map, because writing only this placement's
        // response would erase the others.
        val hexCacheValue: String = preferenceController.getCachedResponse(identifier)
        val cacheHashMap: HashMap<String, NXPGetConsentPopupResponse> = hexCacheValue.makeCacheHashMap()
        cacheHashMap[placementCode] = NXPJsonUtil.fromObject(nxpResponse.toJsonString(), NXPGetConsentPopupResponse::class.java)!!
        preferenceController.setCachedResponse(identifier, cacheHashMap.toHexByteString())
        ToyLog.dd("### saveCacheIfNeeded is completed")
    }

    // The cache holds a hex-encoded JSON map of responses keyed by placement code.
    private fun String.makeCacheHashMap(): HashMap<String, NXPGetConsentPopupResponse> {
        val type: Type = TypeToken.getParameterized(
            HashMap::class.java,
            String::class.java,
            NXPGetConsentPopupResponse::class.java
        ).type
        // Hex is turned into bytes and then into UTF-8 JSON; a null parse gives an empty map, so
        // callers can always index it or add to it.
        return NXPJsonUtil.fromObject(NXByteUtil.HexStringToBytes(this).toString(charset = Charsets.UTF_8), type) ?: LinkedHashMap()
    }

    /**
     * There is one key per guid; for example, guid "abc" gives "UserConsent_abc".
     */
    override val identifier: String = "UserConsent_$guid"
}
