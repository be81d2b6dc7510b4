package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmBookmark
import io.lorralor.sharedmodule.model.KmmChatObject
import io.lorralor.sharedmodule.model.KmmTaskApplication
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * Parse Cloud function layer (KMM).
 */
object KmmParseCloud {

    suspend fun addEssayToApplication(applicationId: String, essay: String, campaignGigId: String): KmmTaskApplication {
        // The platform's system name is always sent as "os" along with the caller's three values.
        val result = KmmNetworkManager.parseCloudKMM(
            funcName = "addEssayToApplication",
            params = notNullParams(
                mapOf(
                    "applicationId" to applicationId,
                    "essay" to essay,
                    "campaignGigId" to campaignGigId,
                    "os" to Platform.system
                )
            ),
            type = KmmParseResponseType.JSON_OBJECT
        )
        // The cast throws ClassCastException when the reply is not a JSON object, and decoding
        // never runs.
        return KmmNetworkManager.json.decodeFromJsonElement(KmmTaskApplication.serializer(), result as JsonObject)
    }

    suspend fun applicationPreCheck(gigId: String): _ApplicationPreCheck {
        val result = KmmNetworkManager.parseCloudKMM(
            funcName = "applicationPreCheck",
            params = notNullParams(mapOf("gigId" to gigId)),
            type = KmmParseResponseType.JSON_OBJECT
        )
        return KmmNetworkManager.json.decodeFromJsonElement(_ApplicationPreCheck.serializer(), result as JsonObject)
    }

    suspend fun checkEmailAvailability(email: String): _CheckEmailResponse? {
        val result = KmmNetworkManager.parseCloudKMM(
            funcName = "checkEmailAvailability",
            params = notNullParams(mapOf("email" to email)),
            type = KmmParseResponseType.JSON_OBJECT
        )
        return KmmNetworkManager.json.decodeFromJsonElement(_CheckEmailResponse.serializer().nullable, result as JsonObject)
    }

    // ---- user lifecycle ---------------------------------------------

    suspend fun convertBYOUUserToThinker(password: String) {
        // The reply is discarded. Only normal completion or a thrown error reaches the caller.
        KmmNetworkManager.parseCloudKMM("convertBYOUUserToThinker", notNullParams(mapOf("password" to password)), KmmParseResponseType.STRING)
    }

    /**
     * Creates an anonymous user and stores the returned session token.
     */
    suspend fun createAnonymousUser(os: String, authData: String, installationId: String): String {
        // The reply is expected to be a String. If it is not, the cast throws and no session token
        // is stored.
        val sessionToken = KmmNetworkManager.parseCloudKMM(
            funcName = "createAnonymousUser",
            params = notNullParams(
                mapOf(
                    "os" to os,
                    "authData" to authData,
                    "installationId" to installationId
                )
            ),
            type = KmmParseResponseType.STRING
        ) as String
        // The token is stored before it is returned, so the caller only receives a token that has
        // already been set.
        KmmIdentityManager.setSessionToken(sessionToken)
        return sessionToken
    }

    /**
     * The caller builds params, which pass through notNullParams like the fixed maps in this file.
     */
    suspend fun createBookmarkJanus(params: Map<String, Any?>): KmmBookmark {
        val result = KmmNetworkManager.parseCloudKMM(
            funcName = "createBookmarkJanus",
            params = notNullParams(params),
            type = KmmParseResponseType.JSON_OBJECT
        )
        return KmmNetworkManager.json.decodeFromJsonElement(KmmBookmark.serializer(), result as JsonObject)
    }

    /**
     * Returns: `lorralorS3Objects` row.
     */
    suspend fun createChatObject(params: Map<String, Any?>): KmmChatObject {
        // The cloud function called is createChatS3Object, whose name differs from this method's.
        val result = KmmNetworkManager.parseCloudKMM(
            funcName = "createChatS3Object",
            params = notNullParams(params),
            type = KmmParseResponseType.JSON_OBJECT
        )
        return KmmNetworkManager.json.decodeFromJsonElement(KmmChatObject.serializer(), result as JsonObject)
    }
}
