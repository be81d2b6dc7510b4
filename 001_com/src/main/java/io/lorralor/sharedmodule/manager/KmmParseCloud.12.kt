package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmCampaignGig
import io.lorralor.sharedmodule.model.KmmChatObject
import io.lorralor.sharedmodule.model.KmmUser
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

object KmmParseCloud {

    suspend fun refreshChatObjects(params: Map<String, Any>, callback: (result: List<KmmChatObject>?, error: Throwable?) -> Unit) {
        try {
            (KmmNetworkManager.parseCloudKMM("refreshChatObjects", params.notNullParams(), KmmParseResponseType.JSON_ARRAY) as? JsonArray)?.let {
                callback(it.map { json -> KmmNetworkManager.json.decodeFromJsonElement(json) }, null)
            } ?: callback(null, Throwable("refreshChatObjects - no result"))
        } catch (e: Throwable) {
            e.printError()
            callback(null, e)
        }
    }

    suspend fun removeBankInfo(params: Map<String, Any>, callback: (result: KmmUser?, error: Throwable?) -> Unit) {
        try {
            // A result that is not an object throws ClassCastException here. The catch below hands
            // it to the callback as the error.
            val json: JsonObject = KmmNetworkManager.parseCloudKMM("removeBankInfo", params.notNullParams(), KmmParseResponseType.JSON_OBJECT) as JsonObject
            callback(KmmNetworkManager.json.decodeFromJsonElement(json), null)
        } catch (e: Throwable) {
            e.printError()
            callback(null, e)
        }
    }

    suspend fun removeGigFromList(taskId: String) {
        KmmNetworkManager.parseCloudKMM("removeGigFromList", mapOf("taskId" to taskId).notNullParams(), KmmParseResponseType.STRING)
    }

    suspend fun removePaymentInfo(params: Map<String, Any>, callback: (error: Throwable?) -> Unit) {
        try {
            KmmNetworkManager.parseCloudKMM("removePaymentInfo", params.notNullParams(), KmmParseResponseType.STRING)
            callback(null)
        } catch (e: Throwable) {
            e.printError()
            callback(e)
        }
    }

    suspend fun reportIllegalScreenShot(base64: String, requestId: String) {
        try {
            KmmNetworkManager.parseCloudKMM("reportIllegalScreenShot", mapOf("base64" to base64, "requestId" to requestId).notNullParams(), KmmParseResponseType.NONE)
        } catch (e: Throwable) {
            e.printError()
            // Logged here, then rethrown so the caller still sees the failure.
            throw e
        }
    }

    suspend fun requestBYOUAccountVerificationCode(email: String): String? {
        // Null when the response is not a string.
        return KmmNetworkManager.parseCloudKMM("requestBYOUAccountVerificationCode", mapOf("email" to email, "deviceLocale" to Platform.locale).notNullParams(), KmmParseResponseType.STRING) as? String
    }

    suspend fun requestNEXONPhoneVerification(phoneNumber: String): String? {
        // There is no catch, so a cast or decode failure reaches the caller. Decoding fails if any
        // value in the object is not a string.
        val json: JsonObject = KmmNetworkManager.parseCloudKMM("requestNEXONPhoneVerification", mapOf("phoneNumber" to phoneNumber).notNullParams(), KmmParseResponseType.JSON_OBJECT) as JsonObject
        val data = KmmNetworkManager.json.decodeFromJsonElement<Map<String, String>>(json)
        // Null when the response has no "requestId" key.
        return data["requestId"]
    }

    suspend fun requestPasswordReset(deviceLocale: String, email: String) {
        KmmNetworkManager.parseCloudKMM("requestPasswordReset", mapOf("deviceLocale" to deviceLocale, "email" to email).notNullParams(), KmmParseResponseType.NONE)
    }

    suspend fun resetLocation() {
        KmmNetworkManager.parseCloudKMM("resetLocation", null, KmmParseResponseType.NONE)
    }

    suspend fun resetPhoneNumber() {
        KmmNetworkManager.parseCloudKMM("resetPhoneNumber", null, KmmParseResponseType.NONE)
    }

    suspend fun searchCampaignGig(prefix: String): List<KmmCampaignGig> {
        // An unexpected result type or a bad element throws to the caller; nothing is caught here.
        val json: JsonArray = KmmNetworkManager.parseCloudKMM("searchCampaignGig", mapOf("prefix" to prefix).notNullParams(), KmmParseResponseType.JSON_ARRAY) as JsonArray
        return json.map { KmmNetworkManager.json.decodeFromJsonElement(it)}
    }

    suspend fun sendWelcomeEmail() {
        // The fixed map is sent as is, without notNullParams.
        KmmNetworkManager.parseCloudKMM("sendWelcomeEmail", mapOf("role" to "customer"), KmmParseResponseType.STRING)
    }
}
