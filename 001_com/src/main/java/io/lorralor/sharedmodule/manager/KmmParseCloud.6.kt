package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmCampaignParticipant
import io.lorralor.sharedmodule.model.KmmChatSession
import io.lorralor.sharedmodule.model.KmmJanusRoom
import io.lorralor.sharedmodule.model.ProjectStatusObject
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

object KmmParseCloud {

    suspend fun getJanusRoomObject(map: Map<String, Any?>?, callback: ((result: KmmJanusRoom?, e: Throwable?) -> Unit)) {

        try {

            val data: JsonObject? = KmmNetworkManager.parseCloudKMM(cloudFunctionName = "getJanusRoomObject", params = notNullParams(map), KmmParseResponseType.JSON_OBJECT) as? JsonObject

            // A missing result is reported as an error, so callers always get exactly one of
            // result or error.
            if (data == null) callback.invoke(null, Throwable("getJanusRoomObject - no result"))
            else callback.invoke(KmmNetworkManager.json.decodeFromJsonElement<KmmJanusRoom>(data), null)

        } catch (error: Throwable) {

            printError(error)
            callback.invoke(null, error)
        }
    }

    suspend fun getMyCampaignParticipants(): List<KmmCampaignParticipant>{
        // A hard cast with no catch: a non-array response or a decode failure is thrown to the
        // caller.
        val data: JsonArray = KmmNetworkManager.parseCloudKMM("getMyCampaignParticipants", params = null, KmmParseResponseType.JSON_ARRAY) as JsonArray

        val cpList = data.map { KmmNetworkManager.json.decodeFromJsonElement<KmmCampaignParticipant>(it) };

        // This shares the field written by getMyHistoricalCampaignParticipants, so whichever call
        // finishes last wins.
        KmmThinkerDataManager.historicalCampaignParticipants = cpList;
        return cpList;
    }

    suspend fun getMyChatSessions(map: Map<String, Any?>?,  callback: (result: List<KmmChatSession>?, e: Throwable?) -> Unit) {

        try {
            val data: JsonArray? = KmmNetworkManager.parseCloudKMM("getMyChatSessions", params = notNullParams(map), KmmParseResponseType.JSON_ARRAY) as? JsonArray

            // Unlike the other callback methods, a missing result here reports neither sessions
            // nor an error.
            if (data == null) callback.invoke(null, null)
            else {

                // If any one element fails to decode, the whole call falls to the catch and
                // nothing is stored.
                val listOfChatSession = data.map { KmmNetworkManager.json.decodeFromJsonElement<KmmChatSession>(it) }
                KmmThinkerDataManager.setChatSessions(listOfChatSession.toMutableList())

                // The callback gets the sessions once the users they refer to are fetched
                KmmThinkerDataManager.getUnFetchedUsersFromChatSessions(null) { runListOnUiThread(callback, listOfChatSession) }
            }

        } catch (error: Throwable) {

            printError(error)
            callback.invoke(null, error)
        }
    }

    suspend fun getMyCreditHistory(): _PayoutHistory {
        val data: JsonObject = KmmNetworkManager.parseCloudKMM("getMyCreditHistory", params = null, KmmParseResponseType.JSON_OBJECT) as JsonObject

        return KmmNetworkManager.json.decodeFromJsonElement<_PayoutHistory>(data);
    }

    suspend fun getMyCurrentProjectStatus(participantId: String?, campaignId: String?): ProjectStatusObject {

        // Both ids are required, or the call throws instead of reaching the network.
        if (participantId != null && campaignId != null) {

            val map = mapOf(Pair("participantId", participantId), Pair("campaignId", campaignId))

            val data: JsonObject = KmmNetworkManager.parseCloudKMM("checkMyCurrentProjectStatus", params = map, KmmParseResponseType.JSON_OBJECT) as JsonObject

            return KmmNetworkManager.json.decodeFromJsonElement<ProjectStatusObject>(data);
        }

        throw Throwable("mission params")
    }

    suspend fun getMyEmailAddress(): String? {

        val data: String? = KmmNetworkManager.parseCloudKMM("getMyEmailAddress", params = null, KmmParseResponseType.STRING) as? String

        if (data != null) {

            val email = KmmNetworkManager.json.decodeFromString<String>(data)
            KmmIdentityManager.unHashedEmail = email

            return email
        }

        return null
    }

    suspend fun getMyHistoricalCampaignParticipants(map: Map<String, Any?>?,  callback: (result: List<KmmCampaignParticipant>?, e: Throwable?) -> Unit) {

        try {

            val data: JsonArray? = KmmNetworkManager.parseCloudKMM("getMyHistoricalCampaignParticipants", params = notNullParams(map), KmmParseResponseType.JSON_ARRAY) as? JsonArray

            if (data == null) callback.invoke(null, Throwable("getMyHistoricalCampaignParticipants - no result"))
            else {

                val listOfParticipants = data.map { KmmNetworkManager.json.decodeFromJsonElement<KmmCampaignParticipant>(it) }
                // Stored before the callback runs, so the callback sees the cache already updated.
                KmmThinkerDataManager.historicalCampaignParticipants = listOfParticipants
                callback.invoke(listOfParticipants, null)
            }

        } catch (error: Throwable) {

            printError(error)
            callback.invoke(null, error)
        }
    }

}
