package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmCampaignParticipant
import io.lorralor.sharedmodule.model.KmmReferralCodeRedemption
import io.lorralor.sharedmodule.model._ParseError
import io.lorralor.sharedmodule.utils.KmmCommonUtil
import io.lorralor.sharedmodule.utils.KmmUtility
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject

// Cloud function calls: build parameter maps, send them to the cloud and hand back
// parsed results or errors.
object KmmParseCloud {

    suspend fun nextPaymentDate(): Long {
        // The cast is unchecked, so a non-object response throws here.
        val result = KmmNetworkManager.parseCloudKMM("nextPaymentDate", null, KmmParseResponseType.JSON_OBJECT) as JsonObject
        return KmmNetworkManager.json.decodeFromJsonElement(_NextPaymentDateResponse.serializer(), result).paymentDate
    }

    suspend fun reapplyGig(gigId: String?) {
        KmmNetworkManager.parseCloudKMM("reapplyGig",  notNullParams(mapOf("gigId" to gigId)), KmmParseResponseType.NONE)
    }

    suspend fun nexonPhoneAuthAgreement() {
        KmmNetworkManager.parseCloudKMM("nexonPhoneAuthAgreement",  null, KmmParseResponseType.NONE)
    }

    suspend fun loginWithNEXONId(memberSn: String?, loginType: String?, npsn: String?, npToken: String?,
                                 npaCode: String?, ngsmToken: String?, deviceLocale: String?, installationId: String?): _MTKLoginResponse {
        var errorMsg : String? = null
        var errorObj : _ParseError? = null

        try {
            val result = KmmNetworkManager.parseCloudKMM("loginWithNEXONId2",
                notNullParams(mapOf(
                    "memberSn" to memberSn,
                    "loginType" to loginType,
                    "npsn" to npsn,
                    "npaCode" to npaCode,
                    "ngsmToken" to ngsmToken,
                    "npToken" to npToken,
                    "deviceType" to "mobile",
                    "deviceLocale" to deviceLocale,
                    "os" to Platform.system,
                    "installationId" to installationId)),
                KmmParseResponseType.JSON_OBJECT) as JsonObject

            val res = KmmNetworkManager.json.decodeFromJsonElement(_MTKLoginResponse.serializer(), result)
            return res
        } catch (t: Throwable) {
            errorMsg = t.message
            // A Throwable without a message can't be turned into an error object, so it is
            // rethrown unchanged.
            errorMsg?.let {
                // The error message is expected to be a JSON-encoded _ParseError; a message that
                // isn't valid JSON makes this decode throw out of the catch block.
                errorObj = KmmNetworkManager.json.decodeFromString(_ParseError.serializer(), it)
            } ?: throw t
        }
        
        // Reached only when a server error was parsed: every field except the error stays null, so
        // callers must check the error before reading login data.
        return _MTKLoginResponse(null, null, null, errorObj)
    }

    suspend fun makeAppDeepLink(campaignId: String?, targetType: String?, targetObjectId: String?): String? {
        val result = KmmNetworkManager.parseCloudKMM(functionName = "makeAppDeepLink",
            params = notNullParams(mapOf("campaignId" to campaignId,
                "targetObjectId" to targetObjectId,
                "targetType" to targetType
            )),
            type = KmmParseResponseType.JSON_OBJECT) as JsonObject

        // Every value in the response must be a string, or decoding throws; a missing "url" key
        // returns null.
        val res = KmmNetworkManager.json.decodeFromJsonElement(
            MapSerializer(String.Companion.serializer(), String.Companion.serializer()), result)
        return res["url"]
    }

    /**
     * Errors never escape this function; the callback gets either a redemption or a Throwable, the
     * other argument being null.
     */
    suspend fun redeemCode(params: Map<String, Any>?, callback: (KmmReferralCodeRedemption?, Throwable?) -> Unit) {
        try {
            // The safe cast means a non-object result is reported through the "no result" callback
            // instead of throwing a ClassCastException.
            val result = KmmNetworkManager.parseCloudKMM(functionName = "redeemCode", params = notNullParams(params), type = KmmParseResponseType.JSON_OBJECT) as? JsonObject
            if(result != null) {
                callback(KmmNetworkManager.json.decodeFromJsonElement(KmmReferralCodeRedemption.serializer(), result), null)
            } else {
                callback(null, Throwable("redeemCode - no result"))
            }
        } catch (e: Throwable) {
            printError(e)
            callback(null, e)
        }
    }

    suspend fun makeAnnouncementsChecked(params: Map<String, Any>?, callback: (KmmCampaignParticipant?, Throwable?) -> Unit) {
        try {
            val result = KmmNetworkManager.parseCloudKMM(functionName = "makeAnnouncementsChecked", params = params, type = KmmParseResponseType.JSON_OBJECT) as? JsonObject
            if(result != null) {
                val participant = KmmNetworkManager.json.decodeFromJsonElement(KmmCampaignParticipant.serializer(), result)
                // The shared participant is updated before the callback runs, so the callback
                // already sees the new state.
                KmmThinkerDataManager.updateParticipant(participant)
                callback(participant, null)
            } else {
                callback(null, Throwable("makeAnnouncementsChecked - no result"))
            }
        } catch (e: Throwable) {
            printError(e)
            callback(null, e)
        }
    }

    suspend fun makeSignatureObject(params: Map<String, Any>?, callback: (KmmCampaignParticipant?, Throwable?) -> Unit) {
        try {
            val result = KmmNetworkManager.parseCloudKMM(functionName = "makeSignatureObject", params = params, type = KmmParseResponseType.JSON_OBJECT) as? JsonObject
            if(result != null) {
                val participant = KmmNetworkManager.json.decodeFromJsonElement(KmmCampaignParticipant.serializer(), result)
                KmmThinkerDataManager.updateParticipant(participant)
                callback(participant, null)
            } else {
                callback(null, Throwable("makeSignatureObject - no result"))
            }
        } catch (e: Throwable) {
            printError(e)
            callback(null, e)
        }
    }

    // value 가 not null 인 것만 남긴 map
    fun <K, V> mapOfNotNull(vararg pairs: Pair<K, V?>): Map<K, V> = mapOf(*pairs).filterNotNullValues()

    /**
     * A null map stays null; entries with null values are dropped, so {"gigId" to null} is sent as
     * an empty map.
     */
    fun notNullParams(map: Map<String, Any?>?): Map<String, Any>? = map?.filterNotNullValues()

    fun printError(error: Throwable?) {
        // A null error prints nothing.
        error?.let {
            KmmUtility.printLog("=============================================================\n" +
                    "!!Error :\n${KmmCommonUtil.getDisplayMessage(error)}" +
                    "\n===========================================================")

            it.printStackTrace()
        }
    }

}
