package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmCampaignParticipant
import io.lorralor.sharedmodule.model.KmmChatSession
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

object KmmParseCloud {
    /// Chat
    suspend fun syncGroupChatSessionParticipants(parameters: Map<String,Any>, completion: (session: KmmChatSession?, error: Throwable?) -> Unit) {
        try {
            val result = KmmNetworkManager.parseCloudKMM("syncGroupChatSessionParticipants", parameters, KmmParseResponseType.JSON_OBJECT)
            if(result is JsonObject) {
                val session = KmmNetworkManager.json.decodeFromJsonElement<KmmChatSession>(result)
                // The session is cached before completion runs, so the callback already sees the
                // updated store.
                KmmThinkerDataManager.addChatSession(session)
                completion(session, null)
                return
            }

            // Unlike the other calls, a non-object result here reports neither a session nor an
            // error, so callers must treat (null, null) as "nothing returned".
            completion(null, null)
        } catch (e: Throwable) {
            // Catches decode failures as well as network errors, so every path ends in exactly one
            // completion call.
            printError(e)
            completion(null, e)
        }
    }
    suspend fun updateLastChatCheck(params: Map<String,Any>, completion: (session: KmmChatSession?, error: Throwable?) -> Unit) {
        try {
            val sendParams = notNullParams(params)
            val result = KmmNetworkManager.parseCloudKMM("updateLastChatCheck", sendParams, KmmParseResponseType.JSON_OBJECT)
            if(result is JsonObject) {
                val session = KmmNetworkManager.json.decodeFromJsonElement<KmmChatSession>(result)
                completion(session, null)
                return
            }

            completion(null, Throwable("updateLastChatCheck - no result"))
        } catch (e: Throwable) {
            printError(e)
            completion(null, e)
        }
    }


    /// UpdateInstallation
    suspend fun updateInstallationAfterNewLogin(installationId: String) {
        // Errors are not caught here; they propagate to the caller.
        val sendParams = notNullParams(mapOf(Pair("installationId", installationId)))
        KmmNetworkManager.parseCloudKMM("updateInstallationAfterNewLogin", sendParams, KmmParseResponseType.NONE)
    }
    suspend fun updateInstallationBeforeLogout(installationId: String) {
        val sendParams = notNullParams(mapOf(Pair("installationId", installationId)))
        KmmNetworkManager.parseCloudKMM("updateInstallationBeforeLogout", sendParams, KmmParseResponseType.NONE)
    }


    /// Campaign
    suspend fun updateCampaignInvitation(params: Map<String, Any>, completion: (participant: KmmCampaignParticipant?, error: Throwable?) -> Unit) {
        try {
            val result = KmmNetworkManager.parseCloudKMM("updateCampaignInvitation", params, KmmParseResponseType.JSON_OBJECT)
            if(result is JsonObject) {
                val participant = KmmNetworkManager.json.decodeFromJsonElement<KmmCampaignParticipant>(result)
                // The participant is stored before completion, so the callback reads the updated
                // participant.
                KmmThinkerDataManager.updateParticipant(participant)
                completion(participant, null)
                return
            }
            completion(null, Throwable("updateCampaignInvitation - no result"))
        } catch (e: Throwable) {
            printError(e)
            completion(null, e)
        }
    }

    suspend fun surveyCompletionReset(params: Map<String,Any?>, completion: (result: Map<String,Any?>?, error: Throwable?) -> Unit) {
        try {
            val result = KmmNetworkManager.parseCloudKMM("surveyCompletionReset", notNullParams(params), KmmParseResponseType.JSON_OBJECT)
            if(result is JsonObject) {
                // Holds only the keys the response actually contained; if neither is present, an
                // empty map is still reported as success.
                val resultMap = mutableMapOf<String,Any?>()
                result["participant"]?.let {
                    val participant = KmmNetworkManager.json.decodeFromJsonElement<KmmCampaignParticipant>(it)
                    KmmThinkerDataManager.updateParticipant(participant)
                    resultMap["participant"] = participant
                }
                result["status"]?.let {
                    // A non-string "status" throws into the catch below, but the participant above
                    // has already been stored, so the cache can change even when the call reports
                    // an error.
                    val status = KmmNetworkManager.json.decodeFromJsonElement<String>(it)
                    resultMap["status"] = status
                }
                completion(resultMap, null)
                return
            }

            completion(null, Throwable("surveyCompletionReset - no result"))
        } catch (e: Throwable) {
            printError(e)
            completion(null, e)
        }
    }


    /// UpdateMyInformation
    suspend fun updatePhoneNumber2(phoneNumber: String): _SMSCodeResponse {
        val params = notNullParams(mapOf(Pair("phoneNumber", phoneNumber), Pair("encrypted", true)))
        // No try here: a missing or non-object result throws on this cast, and network or decode
        // failures also reach the caller.
        val response = KmmNetworkManager.parseCloudKMM("updatePhoneNumber2", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
        return KmmNetworkManager.json.decodeFromJsonElement<_SMSCodeResponse>(response)
    }
    suspend fun updateProfilePicture(base64: String) {
        KmmNetworkManager.parseCloudKMM("updateProfilePicture", notNullParams(mapOf(Pair("base64", base64))), KmmParseResponseType.NONE)
    }
    suspend fun updateMyEmail(newEmail: String): String {
        val params = notNullParams(mapOf(Pair("newEmail", newEmail)))
        return KmmNetworkManager.parseCloudKMM("updateMyEmail", params, KmmParseResponseType.STRING) as String
    }
    suspend fun unregisterNexonAccount() {
        KmmNetworkManager.parseCloudKMM("unregisterNexonAccount", null, KmmParseResponseType.STRING)
    }
}
