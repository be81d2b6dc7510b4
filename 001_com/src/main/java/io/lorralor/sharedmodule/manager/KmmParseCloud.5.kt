package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmCampaignParticipant
import io.lorralor.sharedmodule.model.KmmChatSession
import io.lorralor.sharedmodule.model.KmmJanusRoomInfo
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

// Cloud calls that fetch campaign participants, chat sessions and Janus room information
// and pass the results on.
object KmmParseCloud {
    suspend fun getCampaignParticipantObject(
        objectId: String?,
        callback: (KmmCampaignParticipant?) -> Unit
      ) {
        val params = notNullParams(mapOf(
            "objectId" to objectId
        ))

        // The cast throws if the response is not a JsonObject. Nothing here catches it, so the
        // caller gets the exception and the callback is not invoked.
        val response = KmmNetworkManager.parseCloudKMM("getCampaignParticipantObject", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
        val returnValue = KmmNetworkManager.json.decodeFromJsonElement<KmmCampaignParticipant>(response)
        // The participant is cached before the callback runs, so the callback sees the updated
        // store.
        KmmThinkerDataManager.updateParticipant(returnValue)

        callback(returnValue)
    }

    @Throws(Throwable::class)
    suspend fun getCampaignParticipantWithCampaignId(campaignId: String?) : KmmCampaignParticipant? {
        // A null id fails before any network call is made.
        if (campaignId == null) throw Throwable("No objectId found")

        val params = notNullParams(mapOf(
            "campaignId" to campaignId
        ))

        val response = KmmNetworkManager.parseCloudKMM("getCampaignParticipantWithCampaignId", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
        val returnValue = KmmNetworkManager.json.decodeFromJsonElement<KmmCampaignParticipant>(response)
        KmmThinkerDataManager.updateParticipant(returnValue)

        return returnValue
    }

    @Throws(Throwable::class)
    suspend fun getCampaignParticipantWithProjectDetails(
        campaignId: String?,
    ): KmmCampaignParticipant? {
        if (campaignId == null) throw Throwable("No objectId found")

        // campaignId is smart-cast to non-null here, so this map has no null values.
        val params = mapOf(
            "campaignId" to campaignId
        )

        val response = KmmNetworkManager.parseCloudKMM("getCampaignParticipantWithProjectDetails", params, KmmParseResponseType.JSON_OBJECT)
        // Only a JsonObject response is stored, one participant detail per top-level key. Any
        // other response type stores nothing.
        when(response){
            is JsonObject -> {
                for ((key, value) in response){
                    KmmThinkerDataManager.addParticipantDetail(key, value)
                }
            }
        }

        // returnValue stays null unless the callback below has already run by the time
        // getUnFetchedUsersFromProjectsItems returns. If it runs later, this function still
        // returns null.
        var returnValue : KmmCampaignParticipant? = null
        // The participant is picked up once the users of the project items are fetched
        KmmThinkerDataManager.getUnFetchedUsersFromProjectsItems(null) {
            returnValue = KmmThinkerDataManager.getParticipant(campaignId)
        }

        return returnValue
    }

    suspend fun getChatSessionWithId(params: Map<String, Any?>, callback: (KmmChatSession?, Throwable?)->Unit) {
        // Any failure, including a decode error, reaches the callback as the error argument
        // instead of being thrown.
        try {
            val response1 = KmmNetworkManager.parseCloudKMM("getChatSessionWithId", params, KmmParseResponseType.JSON_OBJECT)

            when(response1){
                is JsonObject -> {

                    val session = KmmNetworkManager.json.decodeFromJsonElement<KmmChatSession>(response1)
                    KmmThinkerDataManager.addChatSession(session)
                    // The session is passed on only after its users have been fetched.
                    KmmThinkerDataManager.getUnFetchedUsersFromChatSessions(session) {
                        callback(session, null)
                    }
                }
                else -> callback(null, Throwable("getChatSessionWithId - no result"))
            }
        }catch(e: Throwable){
            printError(e)
            callback(null, e)
        }
    }

    suspend fun getChatSessionWithObjectId(chatSessionId: String?, callback: (KmmChatSession?, Throwable?)->Unit) {
        // A null id is reported through the callback without contacting the server.
        if (chatSessionId == null) {
            callback(null, Throwable("No session id."))
            return
        }

        try{
            val params : Map<String, Any> = mapOf(
                "chatSessionId" to chatSessionId
            )
            val response1 = KmmNetworkManager.parseCloudKMM("getChatSessionWithObjectId", params, KmmParseResponseType.JSON_OBJECT) as JsonObject

            val session = KmmNetworkManager.json.decodeFromJsonElement<KmmChatSession>(response1)

            KmmThinkerDataManager.addChatSession(session)
            KmmThinkerDataManager.getUnFetchedUsersFromChatSessions(session){
                callback(session, null)
            }
        }catch(error: Throwable){
            callback(null, error)
        }
    }

    suspend fun getJanusRoomInfo(
        roomType: String?,
        videoType: String?,
        roomToken: String?,
        plugins: List<String>?,
        role: String?,
        requestApiToken: Boolean
    ) : KmmJanusRoomInfo? {
        try{
            val params = notNullParams(mapOf(
                "requestApiToken" to requestApiToken,
                "roomType" to roomType,
                "videoType" to videoType,
                "roomToken" to roomToken,
                "plugins" to plugins,
                "role" to role
            ))

            val response1 = KmmNetworkManager.parseCloudKMM("getJanusRoomInfo", params, KmmParseResponseType.JSON_OBJECT)
            return KmmNetworkManager.json.decodeFromJsonElement<KmmJanusRoomInfo>(response1 as JsonObject)
        }catch(error: Throwable){
            // The error is logged and then rethrown, so callers still have to handle it.
            printError(error)
            throw error
        }
    }
}
