package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmReferralCode
import io.lorralor.sharedmodule.model.KmmReferralCodeRedemption
import io.lorralor.sharedmodule.model.KmmTaskApplication
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Callback-style functions catch every Throwable and report it through the callback, while
 * getMyReferralCode and the two cash calls let failures propagate to the caller.
 */
object KmmParseCloud {
    suspend fun getMyProjectsDetails(participantId: String?, callback: (Boolean, Throwable?) -> Unit) {
        try {
            val params = mutableMapOf<String, Any>()
            participantId?.let { params["participantId"] = participantId}
            val jsonObject = KmmNetworkManager.parseCloudKMM("getMyProjectsDetails", params, KmmParseResponseType.JSON_OBJECT) as? JsonObject
            // The stored detail is cleared only for a null participantId, and only after the
            // fetch; with an id, entries merge into what is already stored.
            if(participantId == null)
                KmmThinkerDataManager.cleareParicipantDetail()

            jsonObject?.also {
                it.forEach { entry -> KmmThinkerDataManager.addParticipantDetail(entry.key, entry.value) }
                // Success is reported once the follow-up fetch finishes, whatever result or error
                // it returns.
                KmmThinkerDataManager.getUnFetchedUsersFromProjectsItems(null) { result, error -> callback(true, null) }
            } ?: run {
                // A null or non-object response still counts as success.
                callback(true, null)
            }
        } catch (e: Throwable) {
            printError(e)
            callback(false, e)
        }
    }

    suspend fun getMyReferralCode(): KmmReferralCode? {
        // A non-object response throws ClassCastException here instead of returning null.
        val jsonObject = KmmNetworkManager.parseCloudKMM("getMyReferralCode", null, KmmParseResponseType.JSON_OBJECT) as JsonObject
        return KmmNetworkManager.json.decodeFromJsonElement<KmmReferralCode?>(jsonObject)
    }

    suspend fun getMyReferralRedemptions(
        params: Map<String, Any?>,
        callback: (List<KmmReferralCodeRedemption>?, Throwable?) -> Unit
    ) {
        try {
            val jsonArray = KmmNetworkManager.parseCloudKMM("getMyReferralRedemptions", notNullParams(params), KmmParseResponseType.JSON_ARRAY) as? JsonArray
            jsonArray?.also {
                val redemptions = mutableListOf<KmmReferralCodeRedemption>()
                KmmNetworkManager.json.run {
                    // One undecodable element throws and drops the whole list; the catch then
                    // reports (null, e).
                    it.forEach {  element ->
                        decodeFromJsonElement<KmmReferralCodeRedemption>(element)?.also { redemptions.add(it) }
                    }
                }
                callback(redemptions, null)
            } ?: run {
                // Unlike getMyProjectsDetails, a missing array is reported as an error.
                callback(null, Throwable("getMyReferralRedemptions - no result"))
            }
        } catch (e: Throwable) {
            printError(e)
            callback(null, e)
        }
    }

    suspend fun getMyTaskApplications(
        params: Map<String, Any?>,
        callback: (List<KmmTaskApplication>?, Throwable?) -> Unit
    ) {
        try {
            val jsonArray = KmmNetworkManager.parseCloudKMM("getMyTaskApplicationsV2", params, KmmParseResponseType.JSON_ARRAY) as? JsonArray
            jsonArray?.also {
                val gigApplications = mutableListOf<KmmTaskApplication>()
                KmmNetworkManager.json.run {
                    it.forEach { element ->
                        val gigApplication = decodeFromJsonElement<KmmTaskApplication>(element)
                        gigApplications.add(gigApplication)
                    }
                }
                // History is stored before the creators fetch, so it is set even if that fetch
                // fails.
                KmmThinkerDataManager.setHistoricalGigApplications(gigApplications)
                KmmThinkerDataManager.getUnFetchedCreatorsFromGigs(null) { result, error ->
                    callback(gigApplications, null)
                }
            } ?: run {
                callback(null, Throwable("getMyTaskApplications - no result"))
            }
        } catch (e: Throwable) {
            printError(e)
            callback(null, e)
        }
    }

    suspend fun getNEXONCashBalance(memberSn: String?) {
        // A null memberSn is left out of the request rather than sent as null.
        val params = notNullParams(
            mapOf("memberSn" to memberSn)
        )
        val jsonObject = KmmNetworkManager.parseCloudKMM("getNEXONCashBalance", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
        KmmThinkerDataManager.setNexonCashBalance(KmmNetworkManager.json.decodeFromJsonElement<_NEXONCashBalance>(jsonObject))
    }

    suspend fun getNEXONCashTransactions(memberSn: String?) {
        val params = notNullParams(
            mapOf("memberSn" to memberSn)
        )
        val jsonObject = KmmNetworkManager.parseCloudKMM("getNEXONCashTransactions", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
        KmmThinkerDataManager.setNexonCashTransactions(KmmNetworkManager.json.decodeFromJsonElement<_NEXONCashTransactions>(jsonObject))
    }
}
