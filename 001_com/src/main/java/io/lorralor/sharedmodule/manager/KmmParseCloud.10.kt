package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmChatSession
import io.lorralor.sharedmodule.model.KmmUser
import io.lorralor.sharedmodule.model._ParseError
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Failures while calling or decoding are passed to onComplete as the error instead of being thrown
 * to the caller.
 */
object KmmParseCloud {
    suspend fun getTextRoomParticipants(params: Map<String, Any?>, onComplete: (result: Map<String, List<String>>?, error: Throwable?) -> Unit) {
        try {
            val response = KmmNetworkManager.parseCloudKMM(
                "getTextRoomParticipants",
                params,
                KmmParseResponseType.JSON_OBJECT
            )

            val result = response as? JsonObject
            if(result == null) {
                onComplete(null, Throwable("getInviteSettingObject - no result"))
                return
            }

            // A missing or non-array field gives an empty list. A non-string element makes
            // decoding throw, which the catch reports.
            val moderators = (result["moderators"] as? JsonArray)?.map {
                KmmNetworkManager.getJson().decodeFromJsonElement<String>(it)
            } ?: listOf()
            val participants = (result["participants"] as? JsonArray)?.map {
                KmmNetworkManager.getJson().decodeFromJsonElement<String>(it)
            } ?: listOf()
            onComplete(mapOf("moderators" to moderators, "participants" to participants), null)
        } catch(e: Throwable) {
            printError(e)
            onComplete(null, e)
        }
    }

    suspend fun getUpdatedChatSession(params: Map<String, Any?>, onComplete: (result: KmmChatSession?, error: Throwable?) -> Unit) {
        try {
            val notNullParams = notNullParams(params)
            val response = KmmNetworkManager.parseCloudKMM(
                "getUpdatedChatSession",
                notNullParams,
                KmmParseResponseType.JSON_OBJECT
            )

            val result = response as? JsonObject
            if(result != null) {
                val updatedChatSession = KmmNetworkManager.getJson().decodeFromJsonElement<KmmChatSession>(result)
                // The cache is updated before the callback runs, so the callback already sees the
                // new session.
                KmmThinkerDataManager.updateChatSessionsWithNewObject(updatedChatSession)
                onComplete(updatedChatSession, null)
            } else onComplete(null, Throwable("getUpdatedChatSession - no result"))
        } catch(e: Throwable) {
            printError(e)
            onComplete(null, e)
        }
    }

    suspend fun getUsersWithObjectIds(params: Map<String, Any?>, onComplete: (result: List<KmmUser>?, error: Throwable?) -> Unit) {
        try {
            var screenNameList = mutableListOf<Map<String, String>>()
            val response = KmmNetworkManager.parseCloudKMM(
                "getUsersWithObjectIds",
                params,
                KmmParseResponseType.JSON_ARRAY
            )

            val result = response as? JsonArray
            if(result == null) {
                onComplete(null, Throwable("createChatSession - no result"))
                return
            }
            val users = result.map {
                KmmNetworkManager.getJson().decodeFromJsonElement<KmmUser>(it)
            }

            // Only non-business users whose screen names are not resolved yet need unhashing
            val filteredUsers = users.filter {
                // `!= true` treats a null dictionary as having no resolved names, so every
                // non-business user is kept.
                it.initialRole != "business" && (KmmThinkerDataManager.unHashedScreenNameDic?.keys?.contains(it.objectId)) != true
            }

            for(user in filteredUsers) {
                val screenName = user.screenName
                // Users without a screen name are left out of the lookup. A null objectId makes
                // `!!` throw, which the outer catch reports with a null result.
                if(screenName != null) screenNameList.add(
                    mapOf("key" to user.objectId!!, "value" to screenName)
                )
            }

            // With nothing to unhash, the hash lookup is skipped entirely.
            if(screenNameList.isEmpty()) {
                KmmThinkerDataManager.addChatUsers(users)
                onComplete(users, null)
            } else {
                try {
                    getNEXONValuesFromHashes(
                        screenNameList,
                        "screenName"
                    ).forEach {
                        KmmThinkerDataManager.updateUnHashedScreeNames(it)
                    }
                    KmmThinkerDataManager.addChatUsers(users)
                    onComplete(users, null)
                } catch(e: Throwable) {
                    KmmThinkerDataManager.addChatUsers(users)
                    onComplete(users, e)
                }
            }
        } catch(e: Throwable) {
            printError(e)
            onComplete(null, e)
        }
    }

    suspend fun loginWithCredential(
        type: String?,
        socialLoginType: String?,
        socialLoginId: String?,
        role: String?,
        email: String?,
        screenName: String?,
        imageURL: String?,
        deviceLocale: String?,
        installationId: String?,
        token: String?,
        password: String?): _MTKLoginResponse {
        return try {
            val params: Map<String, Any?> = mapOf(
                "type" to type,
                "socialLoginId" to socialLoginId,
                "socialLoginType" to socialLoginType,
                "role" to role,
                "email" to email,
                "screenName" to screenName,
                "imageURL" to imageURL,
                "deviceLocale" to deviceLocale,
                "os" to Platform.system,
                "installationId" to installationId,
                "token" to token,
                "password" to password
            )
            val notNullParams = notNullParams(params)
            val response = KmmNetworkManager.parseCloudKMM(
                "loginWithCredential",
                notNullParams,
                KmmParseResponseType.JSON_OBJECT
            )
            return KmmNetworkManager.getJson().decodeFromJsonElement<_MTKLoginResponse>(response as JsonObject)
        } catch(e: Throwable) {
            // Any failure here, including the cast below, is assumed to carry a JSON `_ParseError`
            // in its message. A null message is rethrown, and a message that is not valid
            // `_ParseError` JSON makes decodeFromString throw out of this function.
            val message = e.message ?: throw e
            val error = KmmNetworkManager.getJson().decodeFromString(_ParseError.serializer(), message)
            // A rejected login comes back as a response holding only the error, not as an
            // exception.
            _MTKLoginResponse(null, null, null, error)
        }
    }
}
