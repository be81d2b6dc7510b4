package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmAppTestBuildSetting
import io.lorralor.sharedmodule.model.KmmBookmark
import io.lorralor.sharedmodule.model.KmmCampaignGig
import io.lorralor.sharedmodule.model.KmmImageAsset
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The callback-style functions report every failure through their block and never throw. The
 * others throw.
 */
object KmmParseCloud {

    suspend fun getAnnouncementImageAssets(params: Map<String, Any?>?,
                                           block: (Map<String, List<KmmImageAsset>>?, Throwable?) -> Unit) {
        try {
            val announcementIds = params?.get("announcementIds") as? List<*>
            // A missing, non-list or empty id list skips the network call and reports (null,
            // null). Both being null means there is nothing to fetch, not a failure.
            if (announcementIds.isNullOrEmpty()) {
                block(null, null)
                return
            }

            val result = KmmNetworkManager.parseCloudKMM(
                functionName = "getAnnouncementImageAssets",
                params = mapOf("announcementIds" to announcementIds),
                resultType = KmmParseResponseType.JSON_OBJECT
            ) as? JsonObject

            result?.let { json ->
                val announcementImageAssets = mutableMapOf<String, MutableList<KmmImageAsset>>()
                json.forEach { entry ->
                    val jsonArray = entry.value as JsonArray
                    announcementImageAssets[entry.key] = mutableListOf()
                    jsonArray.forEach { jsonElement ->
                        announcementImageAssets[entry.key]?.add(KmmNetworkManager.json.decodeFromJsonElement(KmmImageAsset.serializer(), jsonElement))
                    }
                }

                // The cache is updated only after every entry has decoded, and before the caller
                // is notified.
                KmmThinkerDataManager.updateAnnouncementAssets(announcementImageAssets)
                block(announcementImageAssets, null)
            } ?: run {
                block(null, Throwable("getAnnouncementImageAssets - no result"))
            }

        } catch (err: Throwable) {
            printError(err)
            block(null, err)
        }
    }

    suspend fun getAppDownloadUrl(context: Any?, participantId: String?): String {
        // This throws instead of calling back. A non-object result or a missing "url" ends up at
        // the caller.
        return (KmmNetworkManager.parseCloudKMM(
            functionName = "getAppDownloadUrl",
            params =
            mapOf(
                "participantId" to participantId,
                "modelName" to Platform.modelName,
                "osVersion" to Platform.osVersion,
                "uuid" to Platform.getUUID(context)
            ).notNullParams(),
            resultType = KmmParseResponseType.JSON_OBJECT
        ) as JsonObject)["url"]?.jsonPrimitive?.content ?: throw Throwable("getAppDownloadUrl - no url")
    }

    suspend fun getAppTestBuildSetting(campaignId: String?): KmmAppTestBuildSetting {
        val setting = KmmNetworkManager.parseCloudKMM(
            functionName = "getAppTestBuildSetting",
            params = mapOf("campaignId" to campaignId),
            resultType = KmmParseResponseType.JSON_OBJECT
        ) as JsonObject
        val response = KmmNetworkManager.json.decodeFromJsonElement(KmmAppTestBuildSetting.serializer(), setting)
        // The participant is found by the response's campaign id. If there is no match, a null id
        // is passed.
        KmmThinkerDataManager.updateItem(response, KmmThinkerDataManager.getParticipantWithCampaignId(response.campaign?.objectId)?.objectId)
        return response
    }

    suspend fun getBookmarkWithObjectId(params: Map<String, Any?>,
                                        block: (KmmBookmark?, Throwable?) -> Unit) {
        try {
            val bookmark = KmmNetworkManager.parseCloudKMM(
                functionName = "getBookmarkWithObjectId",
                params = params,
                resultType = KmmParseResponseType.JSON_OBJECT
            ) as? JsonObject
            bookmark?.let { json ->
                block(KmmNetworkManager.json.decodeFromJsonElement(KmmBookmark.serializer(), json), null)
            } ?: run {
                block(null, Throwable("getBookmarkWithObjectId - no result"))
            }
        } catch (err: Throwable) {
            printError(err)
            block(null, err)
        }
    }

    suspend fun getCampaignGigObject(params: Map<String, Any?>,
                                     block: (KmmCampaignGig?, Throwable?) -> Unit) {
        try {
            val gig = KmmNetworkManager.parseCloudKMM(
                functionName = "getCampaignGigObject",
                params = params,
                resultType = KmmParseResponseType.JSON_OBJECT
            ) as? JsonObject

            gig?.let { result ->
                val campaignGig = KmmNetworkManager.json.decodeFromJsonElement(KmmCampaignGig.serializer(), result)
                // The callback runs only after this lookup completes. A lookup error discards the
                // decoded gig.
                KmmThinkerDataManager.getUnFetchedCreatorsFromGigs(campaignGig) { result, err ->
                    if(err != null) { block(null, err) }
                    else { block(campaignGig, null) }
                }
            } ?: run {
                block(null, Throwable("getCampaignGigObject - no result"))
            }
        } catch (err: Throwable) {
            printError(err)
            block(null, err)
        }
    }

    suspend fun getCampaignNDA(campaignId: String?): _CampaignNDAResponse {
        // A non-object result or a decode failure throws to the caller.
        return KmmNetworkManager.json.decodeFromJsonElement(_CampaignNDAResponse.serializer(),
            KmmNetworkManager.parseCloudKMM(
                functionName = "getCampaignNDA",
                params = mapOf("campaignId" to campaignId).notNullParams(),
                resultType = KmmParseResponseType.JSON_OBJECT
            ) as JsonObject)
    }


}
