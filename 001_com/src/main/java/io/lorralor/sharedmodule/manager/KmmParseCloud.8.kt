package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmJanusRoomInfo
import io.lorralor.sharedmodule.model.KmmSurveyPack
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

object KmmParseCloud {
    @Serializable
    data class _NEXONUserResponse(
        var name: String?,
        var result: Boolean?,
        var changeValue: List<_NEXONUserKeyValue>?
    )
    @Serializable
    data class _NEXONUserKeyValue(
        var key: String?,
        var value: String?,
        var type: String?
    )

    suspend fun getNEXONUser() {
        /**
         * The cast throws if the response is not a JSON object, so an unexpected shape fails here
         * rather than during decoding.
         */
        val details = KmmNetworkManager.parseCloudKMM("getNEXONUser", null, KmmParseResponseType.JSON_OBJECT) as JsonObject
        val json = KmmNetworkManager.json.decodeFromJsonElement<_NEXONUserResponse>(details)
        json.changeValue?.forEach {
            // Keys other than these three are ignored, and a null changeValue changes nothing.
            when(it.key) {
                "phoneNumber" -> {
                    KmmIdentityManager.unHashedPhoneNumber = it.value
                }
                "email" -> {
                    KmmIdentityManager.unHashedEmail = it.value
                }
                "screenName" -> {
                    // Unlike phone number and email, a null screen name leaves the stored value
                    // unchanged instead of clearing it.
                    it.value?.let { screenName -> KmmIdentityManager.unHashedScreenName = screenName }
                }
            }
        }
    }

    suspend fun getNEXONValuesFromHashes(hashValues: List<Map<String, String>>, type: String): List<Map<String, String>> {
        val params = notNullParams(mapOf(
            "hashValues" to hashValues,
            "type" to type
        ))
        val details = KmmNetworkManager.parseCloudKMM("getNEXONValuesFromHashes", params, KmmParseResponseType.JSON_ARRAY) as JsonArray
        // Each array element must decode as a map of strings to strings, or decoding throws.
        details.let { array ->
            return array.map { map -> KmmNetworkManager.json.decodeFromJsonElement(MapSerializer(String.serializer(), String.serializer()), map) }
        }
    }

    /**
     * Declaring Throwable lets Swift or Objective-C callers receive the rethrown error as an
     * error.
     */
    @Throws(Throwable::class)
    suspend fun getProfileSurveyPacks(): Map<String, List<Any>> {
        return try {
            val deviceLocale = Platform.getLocale()
            val params = mapOf("deviceLocale" to deviceLocale)
            val details = KmmNetworkManager.parseCloudKMM("getProfileSurveyPacks", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
            val all = details["all"]?.let {
                (it as JsonArray).map { map -> KmmNetworkManager.json.decodeFromJsonElement(KmmSurveyPack.serializer(), map) }
            }
            // A missing "completed" list becomes empty, but a missing "all" list is treated as
            // failure.
            val completed = details["completed"]?.let {
                (it as JsonArray).map { map -> KmmNetworkManager.json.decodeFromJsonElement(String.serializer(), map) }
            } ?: listOf()
            // The return inside let exits the function, so the throw runs only when "all" was
            // absent.
            all?.let {
                // The packs are stored before they are returned, so the shared state matches what
                // the caller receives.
                KmmThinkerDataManager.setProfileQuestionPacks(it, completed)
                return mapOf(Pair("all", it), Pair("completed", completed))
            } ?: throw Throwable("getProfileSurveyPacks - no result")
        } catch (e: Throwable) {
            printError(e)
            throw e
        }
    }

    suspend fun getScaledJanusRoomInfo(roomType: String, videoType: String, roomToken: String, pluginList: List<String>, role: String, region: String): KmmJanusRoomInfo {
        try {
            val params = notNullParams(mapOf(
                "region" to region,
                "roomType" to roomType,
                "videoType" to videoType,
                "roomToken" to roomToken,
                "plugins" to pluginList,
                "role" to role,
                "requestApiToken" to true
            ))
            // This request differs from the precall variant only by asking for an API token.
            val details = KmmNetworkManager.parseCloudKMM("getScaledJanusRoomInfo", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
            val janusRoomInfo = KmmNetworkManager.json.decodeFromJsonElement(KmmJanusRoomInfo.serializer(), details)
            return janusRoomInfo
        } catch (e: Throwable) {
            printError(e)
            throw e
        }
    }

    suspend fun getScaledJanusRoomInfoForPrecall(roomType: String, videoType: String, roomToken: String, pluginList: List<String>, role: String, region: String): KmmJanusRoomInfo {
        try {
            val params = notNullParams(mapOf(
                "region" to region,
                "roomType" to roomType,
                "videoType" to videoType,
                "roomToken" to roomToken,
                "plugins" to pluginList,
                "role" to role
            ))
            val details = KmmNetworkManager.parseCloudKMM("getScaledJanusRoomInfoForPrecall", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
            val janusRoomInfo = KmmNetworkManager.json.decodeFromJsonElement(KmmJanusRoomInfo.serializer(), details)
            return janusRoomInfo
        } catch (e: Throwable) {
            printError(e)
            throw e
        }
    }

}
