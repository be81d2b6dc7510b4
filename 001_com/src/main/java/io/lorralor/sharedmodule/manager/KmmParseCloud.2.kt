package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.enum_.KmmParseResponseType.JSON_OBJECT
import io.lorralor.sharedmodule.enum_.KmmParseResponseType.NONE
import io.lorralor.sharedmodule.enum_.KmmParseResponseType.STRING
import io.lorralor.sharedmodule.model.KmmChatSession
import io.lorralor.sharedmodule.model.KmmScreenShot
import io.lorralor.sharedmodule.model.KmmSharedTask
import io.lorralor.sharedmodule.utils.KmmUploader
import kotlinx.serialization.json.JsonObject

// Suspending cloud calls that create chat sessions, error logs, mount points, screenshots,
// shared referrals and shared tasks through the network layer.
object KmmParseCloud {

    suspend fun createChatSession(map: Map<String, Any?>, callback: (KmmChatSession?, Throwable?) -> Unit) {
        // The fallback branch runs only when the response is not a JsonObject; decoding or storage
        // failures reach the catch block instead.
        try {
            (KmmNetworkManager.parseCloudKMM("createChatSession", map, JSON_OBJECT) as? JsonObject)?.let { result ->
                KmmNetworkManager.json.decodeFromJsonElement(KmmChatSession.serializer(), result).also { chatSession ->
                    KmmThinkerDataManager.addChatSession(chatSession)

                    // The callback fires once the session's participants have been fetched.
                    KmmThinkerDataManager.getUnFetchedUsersFromChatSessions(chatSession) {
                        callback.invoke(chatSession, null)
                    }
                }

            } ?: callback.invoke(null, Throwable("createChatSession - no result"))
        } catch (e: Throwable) {
            printError(e)
            callback.invoke(null, e)
        }
    }

    /**
     * Failures are logged and then rethrown, so callers must handle them themselves.
     */
    suspend fun createErrorLog(functionName: String, code: Int, os: String, type: String, requestId: String, message: String) {
        try {
            KmmNetworkManager.parseCloudKMM("createErrorLog",
                mapOf<String, Any?>("type" to type,
                    "message" to message,
                    "requestId" to requestId,
                    "functionName" to functionName,
                    "os" to os,
                    "code" to code).notNullParams(), NONE)
        } catch (e: Throwable) {
            printError(e)
            throw e
        }
    }

    suspend fun createMountPointMobile(map: Map<String, Any?>, callback: (Throwable?) -> Unit) {
        try {
            // The response is discarded; the callback reports only success (null) or the thrown
            // error.
            KmmNetworkManager.parseCloudKMM("createMountpointMobile",
                map.notNullParams(), JSON_OBJECT)

            callback.invoke(null)
        } catch (e: Throwable) {
            printError(e)
            callback.invoke(e)
        }
    }

    /**
     * The upload runs while the parameter map is built, so a failed upload stops the cloud call
     * from being made.
     */
    suspend fun createScreenShot(mediaType: String?,
                                      sharedFrom: String?,
                                      uploadPath: String?,
                                      exifData: Map<String, Any>?,
                                      requestId: String?,
                                      archiveId: String?,
                                      campaignId: String?,
                                      progressCallback: ((bytesSent: Long, totalBytes: Long) -> Unit)? = null): KmmScreenShot {
        // The hard cast throws when the response is not a JsonObject, and that error is rethrown
        // to the caller.
        try {
            (KmmNetworkManager.parseCloudKMM("createS3ScreenShot",
                mapOf<String, Any?>("mediaType" to mediaType,
                "sharedFrom" to sharedFrom,
                "s3Info" to KmmUploader.uploadFileToS3(uploadPath, "interviewSharingImage", progressCallback = progressCallback),
                "EXIFData" to exifData,
                "requestId" to requestId ,
                "archiveId" to archiveId,
                "campaignId" to campaignId).filterNotNullValues(), JSON_OBJECT) as JsonObject).let { result ->
                return KmmNetworkManager.json.decodeFromJsonElement(KmmScreenShot.serializer(), result)
            }
        } catch (e: Throwable) {
            printError(e)
            throw e
        }
    }

    /**
     * Nothing is caught here, so errors go straight to the caller, and the STRING response is
     * ignored.
     */
    suspend fun createSharedReferral(referralCode: String?, url: String?, code: String?, activityType: String?) {
        KmmNetworkManager.parseCloudKMM("createSharedReferral",
            mapOf<String, Any?>("referralCode" to referralCode,
                "url" to url,
                "code" to code,
                "activityType" to activityType).notNullParams(), STRING)
    }

    /**
     * Errors are not caught here; a response that is not a JsonObject makes the cast throw.
     */
    suspend fun createSharedTask(gigId: String?, invitationUrl: String?): KmmSharedTask {
        return (KmmNetworkManager.parseCloudKMM("createSharedTask",
            mapOf<String, Any?>("gigId" to gigId,
                "invitationUrl" to invitationUrl).notNullParams(), JSON_OBJECT) as JsonObject).let { result ->
            KmmNetworkManager.json.decodeFromJsonElement(KmmSharedTask.serializer(), result)
        }
    }

}
