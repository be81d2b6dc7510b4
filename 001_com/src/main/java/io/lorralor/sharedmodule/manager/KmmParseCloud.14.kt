package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmCampaign
import io.lorralor.sharedmodule.model.KmmCampaignGig
import io.lorralor.sharedmodule.model.KmmChatSession
import io.lorralor.sharedmodule.model.KmmTaskParticipant
import io.lorralor.sharedmodule.model.KmmUser
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * Wraps named cloud functions: each call passes its arguments through notNullParams and names the
 * response type KmmNetworkManager should expect.
 */
object KmmParseCloud {
    suspend fun updateRTPForward(params: Map<String, Any?>?) {
        // This call alone logs a failure before rethrowing it, so the caller still receives the
        // original exception.
        try {
            KmmNetworkManager.parseCloudKMM("updateRTPForward", notNullParams(params), KmmParseResponseType.NONE)
        } catch (e: Throwable) {
            printError(e)
            throw e
        }
    }

    suspend fun updateScreenName(screenName: String?) {
        KmmNetworkManager.parseCloudKMM("updateScreenName", notNullParams(mapOf(
            "screenName" to screenName
        )), KmmParseResponseType.NONE)
    }

    suspend fun updateSharedTask(objectId: String?, activityType: String?) {
        KmmNetworkManager.parseCloudKMM("updateSharedTask", notNullParams(mapOf(
            "objectId" to objectId,
            "activityType" to activityType
        )), KmmParseResponseType.NONE)
    }


    suspend fun updateUserInfoWithKeysAndValues(keys: List<String>?, values: List<Any?>?) {
        val params = notNullParams(mapOf("keys" to keys, "values" to values))
        print("!!!! : $params")
        // The reply is requested as STRING but the value is not returned.
        KmmNetworkManager.parseCloudKMM("updateUserInfoWithKeysAndValues",
            params,
            KmmParseResponseType.STRING
        )
    }

    suspend fun validateAndGetChatbotLink(taskId: String?): _ChatbotLinkResponse {
        // The cast throws a ClassCastException if the function returns anything other than a JSON
        // object.
        return KmmNetworkManager.json.decodeFromJsonElement(
            _ChatbotLinkResponse.serializer(),
            KmmNetworkManager.parseCloudKMM(
                "validateAndGetChatbotLink", notNullParams(mapOf(
                    "taskId" to taskId
                )), KmmParseResponseType.JSON_OBJECT
            ) as JsonObject
        )
    }

    /**
     * Callback form for callers that cannot suspend. The result is invoked exactly once on the UI
     * thread, with either the re-encoded response JSON and a null error, or a null string and the
     * error.
     */
    fun validateAndGetChatbotLinkWithCallback(taskId: String?, result: (String?, Throwable?) -> Unit) {
        val scope = KmmNetworkManager.scope
        scope.launch {
            try {
                val response = validateAndGetChatbotLink(taskId)
                // The decoded response is serialized back to a string, so the caller gets only the
                // fields _ChatbotLinkResponse models.
                val responseJson = KmmNetworkManager.json.encodeToString(_ChatbotLinkResponse.serializer(), response)
                Platform.runOnUiThread { result(responseJson, null) }
            } catch (e: Throwable) {
                printError(e)
                Platform.runOnUiThread { result(null, e) }
            }
        }
    }

    suspend fun validateBYOUAccountVerificationCode(email: String?, code: String?): KmmBYOUManager.EmailCodeVerificationResponse? {
        return KmmNetworkManager.json.decodeFromJsonElement(
            KmmBYOUManager.EmailCodeVerificationResponse.serializer().nullable,
            KmmNetworkManager.parseCloudKMM("validateBYOUAccountVerificationCode", notNullParams(mapOf("email" to email, "code" to code, "needsSessionToken" to true)), KmmParseResponseType.JSON_OBJECT) as JsonObject)
    }

    suspend fun validateNEXONSMSCode(requestId: String?, authCode: String?, phoneNumber: String?): _SMSCodeResponse {
        return KmmNetworkManager.json.decodeFromJsonElement(
            _SMSCodeResponse.serializer(),
            KmmNetworkManager.parseCloudKMM("validateNEXONSMSCode",
                notNullParams(mapOf(
                    "requestId" to requestId,
                    "authCode" to authCode,
                    "phoneNumber" to phoneNumber
                )),
                KmmParseResponseType.JSON_OBJECT) as JsonObject)
    }

    suspend fun verificationEmailResend(verificationType: String?, email: String?): KmmUser {
        return KmmNetworkManager.json.decodeFromJsonElement(
            KmmUser.serializer(),
            KmmNetworkManager.parseCloudKMM("verificationEmailResend",
                notNullParams(mapOf(
                    "verificationType" to verificationType,
                    "email" to email
                )),
                KmmParseResponseType.JSON_OBJECT) as JsonObject)
    }

    /**
     * Runs the callback synchronously on the caller's thread, not on the UI thread.
     */
    private fun loadParticipantByCampaignId(onDataLoaded: (KmmTaskParticipant?) -> Unit, campaignId: String) {
        onDataLoaded(KmmThinkerDataManager.getParticipantWithCampaignId(campaignId))
    }

    /**
     * All of these post helpers invoke the completion on the UI thread, and always with a null
     * error.
     */
    private fun postSessionOnUiThread(completion: (KmmChatSession?, Error?) -> Unit, data: KmmChatSession?) {
        Platform.runOnUiThread { callSession(completion, data) }
    }
    private fun postListOnUiThread(completion: (List<*>?, Error?) -> Unit, data: List<*>?) {
        Platform.runOnUiThread { callList(completion, data) }
    }
    private fun runMapOnUiThread(completion: (Map<*, *>?, Error?) -> Unit, data: Map<*, *>?) {
        Platform.runOnUiThread { callMap(completion, data) }
    }
    private fun callMap(completion: (Map<*, *>?, Error?) -> Unit, map: Map<*, *>?) {
        completion.invoke(map, null)
    }
    private fun callList(completion: (List<*>?, Error?) -> Unit, list: List<*>?) {
        completion.invoke(list, null)
    }

    private fun runSessionOnUiThread(completion: (KmmChatSession?, Error?) -> Unit, session: KmmChatSession?) {
        Platform.runOnUiThread { callSession(completion, session) }
    }

    private fun runCampaignOnUiThread(completion: (KmmCampaign?, Error?) -> Unit, campaign: KmmCampaign?) {
        Platform.runOnUiThread { callCampaign(completion, campaign) }
    }

    private fun callCampaign(completion: (KmmCampaign?, Error?) -> Unit, campaign: KmmCampaign?) {
        completion.invoke(campaign, null)
    }

    private fun callSession(completion: (KmmChatSession?, Error?) -> Unit, session: KmmChatSession?) {
        completion.invoke(session, null)
    }

    private fun callGig(completion: (KmmCampaignGig?, Error?) -> Unit, gig: KmmCampaignGig?) {
        completion.invoke(gig, null)
    }

    private fun runGigOnUiThread(completion: (KmmCampaignGig?, Error?) -> Unit, gig: KmmCampaignGig?) {
        Platform.runOnUiThread { callGig(completion, gig) }
    }

    // Progress handler that ignores all updates.
    private fun ignoreProgress(current: Long, total: Long) {
    }
}
