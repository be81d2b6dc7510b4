package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmAppTestUserCode
import io.lorralor.sharedmodule.model.KmmCampaign
import io.lorralor.sharedmodule.model.KmmChatSession
import io.lorralor.sharedmodule.model.KmmScreenShot
import io.lorralor.sharedmodule.model.KmmSurveyCompletion
import io.lorralor.sharedmodule.model.KmmSurveyPack
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object KmmParseCloud {

    suspend fun getSingleScreenShot(objectId: String): KmmScreenShot {
        try {
            val params = notNullParams(
                mapOf(
                    Pair("objectId", objectId)
                )
            )

            val result = KmmNetworkManager.parseCloudKMM(
                "getSingleScreenShot",
                params, KmmParseResponseType.JSON_OBJECT
            ) as JsonObject

            // The hard cast above throws if the reply is not a JSON object; that error is caught
            // below and rethrown.
            return KmmNetworkManager.json.decodeFromJsonElement(KmmScreenShot.serializer(), result)
        } catch (e: Throwable) {
            // The failure is logged and then rethrown, so callers still see it.
            printError(e)

            throw e
        }
    }

    suspend fun getSingleChatSession(parms: Map<String, Any>, callback: (session: KmmChatSession?, error: Throwable?) -> Unit) {
        try {
            val result = KmmNetworkManager.parseCloudKMM(
                "getSingleChatSession",
                parms, KmmParseResponseType.JSON_OBJECT
            ) as? JsonObject

            // A missing or non-object reply reports neither a session nor an error, unlike
            // getSingleProject, which passes an error.
            if (result == null) {
                callback(null, null)
            } else {
                val session = KmmNetworkManager.json.decodeFromJsonElement(KmmChatSession.serializer(), result)
                // The session is stored before its users are fetched, and the callback waits until
                // that fetch completes.
                KmmThinkerDataManager.addChatSession(session)
                KmmThinkerDataManager.getUnFetchedUsersFromChatSessions(session) {
                    callback(session, null)
                }
            }
        } catch (e: Throwable) {
            callback(null, e)
        }
    }

    suspend fun getSingleProject(
        parms: Map<String, Any>,
        callback: (item: KmmCampaign?, error: Throwable?) -> Unit
    ) {
        try {
            val result = KmmNetworkManager.parseCloudKMM(
                "getSingleProject",
                parms,
                KmmParseResponseType.JSON_OBJECT
            ) as? JsonObject

            if (result == null) {
                // A missing reply still produces exactly one callback, with a null item and an
                // error.
                callback(null, Throwable("getSingleProject - no result"))
            } else {
                val item = KmmNetworkManager.json.decodeFromJsonElement(KmmCampaign.serializer(), result)

                KmmThinkerDataManager.getUnFetchedUsersFromProjectsItems(item) {
                    callback(item, null)
                }
            }
        } catch (error: Throwable) {
            printError(error)
            callback(null, error)
        }
    }

    suspend fun getSurveyPackObject(
        objectId: String?
    ): KmmSurveyPack {
        if (objectId != null) {
            val params = mapOf(Pair("objectId", objectId))
            // The hard cast throws if the reply is not a JSON object, and nothing here catches it,
            // so the caller receives decode and cast errors as well as the missing-id error.
            val result = KmmNetworkManager.parseCloudKMM("getSurveyPackObject", params, KmmParseResponseType.JSON_OBJECT) as JsonObject

            return KmmNetworkManager.json.decodeFromJsonElement(KmmSurveyPack.serializer(), result)
        } else {
            throw Throwable("No objectId found")
        }
    }

    /**
     * Either id being null throws before any network call is made.
     */
    suspend fun getSurveyPackCompletionObjectWithParticipant(surveyPackId: String?, participantId: String?): KmmSurveyCompletion? {
        if (surveyPackId != null && participantId != null) {
            val params = mapOf(Pair("surveyPackId", surveyPackId), Pair("participantId", participantId))
            // A JSON null or any non-object reply becomes null here, so the method returns null
            // instead of throwing.
            val result = KmmNetworkManager.parseCloudKMM("getSurveyPackCompletionObjectWithParticipant", params, KmmParseResponseType.JSON_OBJECT) as? JsonObject

            if (result != null) {
                return KmmNetworkManager.json.decodeFromJsonElement(KmmSurveyCompletion.serializer().nullable, result)
            }
            return null
        } else {
            throw Throwable("Missing params")
        }
    }

    suspend fun getTestUserCode(
        params: Map<String, Any>,
        callback: (item: KmmAppTestUserCode?, error: Throwable?) -> Unit
    ) {
        try {
            val result = KmmNetworkManager.parseCloudKMM(
                "getTestUserCode",
                params,
                KmmParseResponseType.JSON_OBJECT
            ) as? JsonObject

            if (result != null) {
                // Only the nested "codeObject" field is decoded; if that key is absent, the
                // callback gets an error instead.
                val item = result["codeObject"] as? JsonElement

                if (item != null) {
                    val codeObject = KmmNetworkManager.json.decodeFromJsonElement(KmmAppTestUserCode.serializer(), item)

                    callback(codeObject, null)
                } else {
                    callback(null, Throwable("getTestUserCode - no code object"))
                }
            } else {
                callback(null, Throwable("getTestUserCode - no result"))
            }
        } catch (error: Throwable) {
            printError(error)
            callback(null, error)
        }
    }

}
