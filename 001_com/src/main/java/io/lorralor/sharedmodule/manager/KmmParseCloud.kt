/*
 * Wraps each named cloud function in a suspending Kotlin call. Each wrapper builds a parameter
 * map, usually drops null values with notNullParams, and sends it through
 * KmmNetworkManager.parseCloudKMM along with the expected reply shape. It then casts the returned
 * JsonElement and decodes it with KmmNetworkManager.json into a shared model or one of the nested
 * response classes. Many calls also write their result into KmmThinkerDataManager or
 * KmmIdentityManager before handing it back. Direct-return methods let failures propagate, while
 * callback methods catch everything and report (result, error); several wait on the data manager
 * to fetch referenced users or creators first.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.enum_.KmmParseResponseType.JSON_OBJECT
import io.lorralor.sharedmodule.enum_.KmmParseResponseType.NONE
import io.lorralor.sharedmodule.enum_.KmmParseResponseType.STRING
import io.lorralor.sharedmodule.model.KmmAppTestBuildSetting
import io.lorralor.sharedmodule.model.KmmAppTestUserCode
import io.lorralor.sharedmodule.model.KmmBookmark
import io.lorralor.sharedmodule.model.KmmCampaign
import io.lorralor.sharedmodule.model.KmmCampaignGig
import io.lorralor.sharedmodule.model.KmmCampaignNDA
import io.lorralor.sharedmodule.model.KmmCampaignParticipant
import io.lorralor.sharedmodule.model.KmmChatObject
import io.lorralor.sharedmodule.model.KmmChatSession
import io.lorralor.sharedmodule.model.KmmImageAsset
import io.lorralor.sharedmodule.model.KmmJanusRoom
import io.lorralor.sharedmodule.model.KmmJanusRoomInfo
import io.lorralor.sharedmodule.model.KmmReferralCode
import io.lorralor.sharedmodule.model.KmmReferralCodeRedemption
import io.lorralor.sharedmodule.model.KmmScreenShot
import io.lorralor.sharedmodule.model.KmmSharedTask
import io.lorralor.sharedmodule.model.KmmSurveyCompletion
import io.lorralor.sharedmodule.model.KmmSurveyPack
import io.lorralor.sharedmodule.model.KmmTaskApplication
import io.lorralor.sharedmodule.model.KmmTaskParticipant
import io.lorralor.sharedmodule.model.KmmUser
import io.lorralor.sharedmodule.model.ProjectStatusObject
import io.lorralor.sharedmodule.model._ParseError
import io.lorralor.sharedmodule.utils.KmmCommonUtil
import io.lorralor.sharedmodule.utils.KmmUploader
import io.lorralor.sharedmodule.utils.KmmUtility
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonPrimitive


/**
 * Parse Cloud function layer (KMM).
 */
object KmmParseCloud {

    /**
     * The platform system name is sent next to the three arguments. The reply is cast to a JSON
     * object before decoding, so any other reply makes the cast throw straight to the caller.
     */
    suspend fun addEssayToApplication(applicationId: String, essay: String, campaignGigId: String): KmmTaskApplication {
        val result = KmmNetworkManager.parseCloudKMM(
            "addEssayToApplication",
            notNullParams(
                mapOf(
                    "applicationId" to applicationId,
                    "essay" to essay,
                    "campaignGigId" to campaignGigId,
                    "os" to Platform.system
                )
            ),
            KmmParseResponseType.JSON_OBJECT
        )
        return KmmNetworkManager.json.decodeFromJsonElement(KmmTaskApplication.serializer(), result as JsonObject)
    }

    /**
     * A reply without a validApplication field decodes as false. The caller then sees a refused
     * application rather than an exception.
     */
    suspend fun applicationPreCheck(gigId: String): _ApplicationPreCheck {
        val result = KmmNetworkManager.parseCloudKMM(
            "applicationPreCheck",
            notNullParams(mapOf("gigId" to gigId)),
            KmmParseResponseType.JSON_OBJECT
        )
        return KmmNetworkManager.json.decodeFromJsonElement(_ApplicationPreCheck.serializer(), result as JsonObject)
    }

    /**
     * The nullable serializer only controls how the decoded value is typed. The cast before it
     * already requires a JSON object, so a successful cast always yields a non-null response and a
     * non-object reply throws.
     */
    suspend fun checkEmailAvailability(email: String): _CheckEmailResponse? {
        val result = KmmNetworkManager.parseCloudKMM(
            "checkEmailAvailability",
            notNullParams(mapOf("email" to email)),
            KmmParseResponseType.JSON_OBJECT
        )
        return KmmNetworkManager.json.decodeFromJsonElement(_CheckEmailResponse.serializer().nullable, result as JsonObject)
    }

    // ---- user lifecycle ---------------------------------------------

    suspend fun convertBYOUUserToThinker(password: String) {
        // The reply is not read. Only a thrown exception tells the caller that the conversion did
        // not happen.
        KmmNetworkManager.parseCloudKMM("convertBYOUUserToThinker", notNullParams(mapOf("password" to password)), KmmParseResponseType.STRING)
    }

    /**
     * Creates an anonymous user and stores the returned session token.
     */
    suspend fun createAnonymousUser(os: String, authData: String, installationId: String): String {
        // The reply is cast to String. A reply of any other type throws before the session token
        // is stored.
        val sessionToken = KmmNetworkManager.parseCloudKMM(
            "createAnonymousUser",
            notNullParams(
                mapOf(
                    "os" to os,
                    "authData" to authData,
                    "installationId" to installationId
                )
            ),
            KmmParseResponseType.STRING
        ) as String
        // The token is written into the shared identity state before it is returned, so
        // KmmIdentityManager holds it even if the caller drops the return value.
        KmmIdentityManager.sessionToken = sessionToken
        return sessionToken
    }

    /**
     * Entries of params whose value is null are removed before sending; the others are passed on
     * unchanged.
     */
    suspend fun createBookmarkJanus(params: Map<String, Any?>): KmmBookmark {
        val result = KmmNetworkManager.parseCloudKMM(
            "createBookmarkJanus",
            notNullParams(params),
            KmmParseResponseType.JSON_OBJECT
        )
        return KmmNetworkManager.json.decodeFromJsonElement(KmmBookmark.serializer(), result as JsonObject)
    }

    /**
     * Returns: `lorralorS3Objects` row.
     */
    suspend fun createChatObject(params: Map<String, Any?>): KmmChatObject {
        // The cloud function called here is createChatS3Object, not a name matching this method.
        // The reply is decoded as one chat object.
        val result = KmmNetworkManager.parseCloudKMM(
            "createChatS3Object",
            notNullParams(params),
            KmmParseResponseType.JSON_OBJECT
        )
        return KmmNetworkManager.json.decodeFromJsonElement(KmmChatObject.serializer(), result as JsonObject)
    }

    // Suspending cloud calls that create chat sessions, error logs, mount points, screenshots,
    // shared referrals and shared tasks through the network layer.

    suspend fun createChatSession(map: Map<String, Any?>, callback: (KmmChatSession?, Throwable?) -> Unit) {
        // The map is sent without null filtering. An object reply is decoded, added to the
        // chat-session cache, and the callback waits until the data manager has fetched the
        // session's users. A missing or non-object reply gives (null, Throwable). Request, cast
        // and decode failures are logged and passed to the callback instead of being thrown.
        try {
            (KmmNetworkManager.parseCloudKMM("createChatSession", map, JSON_OBJECT) as? JsonObject)?.let { result ->
                KmmNetworkManager.json.decodeFromJsonElement(KmmChatSession.serializer(), result).also { chatSession ->
                    KmmThinkerDataManager.addChatSession(chatSession)

                    // The callback fires once the session's participants have been fetched.
                    KmmThinkerDataManager.getUnFetchedUsersFromChatSessions(chatSession) {
                        // The callback runs whenever, and on whatever thread, the data manager
                        // invokes this completion, not at the point the request returns.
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
     * All six fields are non-null by type, so the filtering removes nothing here; code travels as
     * an Int. Any failure is logged and then rethrown, so callers must still handle it.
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

    /**
     * The cloud reply is ignored. Success is signalled as callback(null), and errors are logged
     * and passed to the callback rather than thrown.
     */
    suspend fun createMountPointMobile(map: Map<String, Any?>, callback: (Throwable?) -> Unit) {
        try {
            KmmNetworkManager.parseCloudKMM("createMountpointMobile",
                map.notNullParams(), JSON_OBJECT)

            callback.invoke(null)
        } catch (e: Throwable) {
            printError(e)
            callback.invoke(e)
        }
    }

    /**
     * KmmUploader.uploadFileToS3 runs while the map is being built, so the upload finishes, or
     * throws, before the cloud function is called. Its result is sent under s3Info, and
     * progressCallback is only forwarded to the uploader. Arguments that are null, including
     * s3Info if the uploader yields null, are dropped. Any failure in upload, request, cast or
     * decode is logged and rethrown.
     */
    suspend fun createScreenShot(mediaType: String?,
                                      sharedFrom: String?,
                                      uploadPath: String?,
                                      exifData: Map<String, Any>?,
                                      requestId: String?,
                                      archiveId: String?,
                                      campaignId: String?,
                                      progressCallback: ((bytesSent: Long, totalBytes: Long) -> Unit)? = null): KmmScreenShot {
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
     * Every argument is optional. Null ones are filtered out so the server receives only the
     * fields that were supplied, and the string reply is discarded.
     */
    suspend fun createSharedReferral(referralCode: String?, url: String?, code: String?, activityType: String?) {
        KmmNetworkManager.parseCloudKMM("createSharedReferral",
            mapOf<String, Any?>("referralCode" to referralCode,
                "url" to url,
                "code" to code,
                "activityType" to activityType).notNullParams(), STRING)
    }

    /**
     * Null gigId or invitationUrl is dropped from the request. The reply must be a JSON object or
     * the cast throws.
     */
    suspend fun createSharedTask(gigId: String?, invitationUrl: String?): KmmSharedTask {
        return (KmmNetworkManager.parseCloudKMM("createSharedTask",
            mapOf<String, Any?>("gigId" to gigId,
                "invitationUrl" to invitationUrl).notNullParams(), JSON_OBJECT) as JsonObject).let { result ->
            KmmNetworkManager.json.decodeFromJsonElement(KmmSharedTask.serializer(), result)
        }
    }



	/**
	 * The map is sent as given, without null filtering. The reply object may carry an optional
	 * "application" and an optional "autoInvited" flag. A missing application is reported as
	 * success with a null result, not as an error. Every failure path reports autoInvited as
	 * false.
	 */
	suspend fun createTaskApplication(map: Map<String, Any?>, callback: (result: KmmTaskApplication?, autoInvited: Boolean, error: Throwable?) -> Unit) {
		try {
			val response = KmmNetworkManager.parseCloudKMM("createTaskApplication", map, KmmParseResponseType.JSON_OBJECT)
			val responseObject = response as? JsonObject
			if(responseObject == null) { callback(null, false, Throwable("createTaskApplication - no result")); return }
			// The two fields are read independently. A reply of {"autoInvited": true} alone
			// therefore ends in callback(null, true, null).
			val applicationElement = responseObject["application"]
			val result = if(applicationElement == null) null else KmmNetworkManager.json.decodeFromJsonElement(KmmTaskApplication.serializer(), applicationElement)
			val autoInvitedElement = responseObject["autoInvited"]
			// Decoding uses the Boolean serializer. A value that is not a JSON boolean throws, and
			// the catch then reports (null, false, e).
			val autoInvited = if(autoInvitedElement == null) false else KmmNetworkManager.json.decodeFromJsonElement(Boolean.serializer(), autoInvitedElement)
			
			if(result != null) {
				// The application's objectId is recorded in the applied-gig cache before the
				// callback, so the cache already lists it when the caller runs.
				KmmThinkerDataManager.addToAppliedGigs(result.objectId)
				callback(result, autoInvited, null)
			}
			else callback(null, autoInvited, null)
		}
		catch(e: Throwable) { printError(e); callback(null, false, e) }
	}

	/**
	 * The reply is not read. Failures are logged and rethrown.
	 */
	suspend fun destroyMountpointMobile(map: Map<String, Any?>) {
		try {
			KmmNetworkManager.parseCloudKMM("destroyMountpointMobile", notNullParams(map), KmmParseResponseType.JSON_OBJECT)
		}
		catch(e: Throwable) { printError(e); throw e }
	}

	suspend fun destroyPrecallRoom(precallSessionId: String?) {
		try {
			// When precallSessionId is null the filtered map is empty, and the cloud function is
			// still called with no parameters.
			KmmNetworkManager.parseCloudKMM("destroyPrecallRoom", notNullParams(mapOf("precallSessionId" to precallSessionId)), KmmParseResponseType.NONE)
		}
		catch(e: Throwable) { printError(e); throw e }
	}

	/**
	 * roomId is a non-null Long and is always sent. videoType, region and plugins are dropped when
	 * null; plugins goes out as a list.
	 */
	suspend fun disconnectOtherDevices(roomId: Long, videoType: String?, region: String?, plugins: List<String>?) {
		try {
			KmmNetworkManager.parseCloudKMM("disconnectOtherDevices", notNullParams(mapOf("roomId" to roomId, "videoType" to videoType, "region" to region, "plugins" to plugins)), KmmParseResponseType.NONE)
		}
		catch(e: Throwable) { printError(e); throw e }
	}

	/**
	 * Copies only the non-null entries into a new LinkedHashMap, keeping the source's iteration
	 * order and leaving the source untouched. For example, {a=1, b=null, c=3} becomes {a=1, c=3},
	 * and an empty map gives an empty map.
	 */
	fun <K, V> Map<K, V?>.filterNotNullValues(): Map<K, V> {
		val result = LinkedHashMap<K, V>()
		for((k, v) in this) { if(v != null) result.put(k, v) }
		return result
	}

	/**
	 * The map is sent unfiltered. The reply object maps each key to an array of gigs, and the
	 * result is built as a LinkedHashMap so key order is kept. For example, {"a":[g1,g2],"b":[]}
	 * gives a→two gigs and b→an empty list. A value that is not an array fails the cast, and the
	 * catch reports (null, e) before anything is cached.
	 */
	suspend fun findGigs(map: Map<String, Any?>, callback: (result: Map<String, List<KmmCampaignGig>>?, error: Throwable?) -> Unit) {
		try {
			val response = KmmNetworkManager.parseCloudKMM("findGigs", map, KmmParseResponseType.JSON_OBJECT)
			val responseObject = response as? JsonObject
			if(responseObject == null) { callback(null, Throwable("findGigs - no result")); return }

			val allGigs = LinkedHashMap<String, List<KmmCampaignGig>>()
			for(gigKey in responseObject.keys) {
				val gigElement = responseObject[gigKey]
				if(gigElement == null) continue
				val gigArray = gigElement as JsonArray
				allGigs.put(gigKey, gigArray.map { KmmNetworkManager.json.decodeFromJsonElement(KmmCampaignGig.serializer(), it) })
			}
			// The whole map goes into the cache before the creators are fetched. The callback
			// below always passes a null error, whatever that fetch produces.
			KmmThinkerDataManager.updateAllGigs(allGigs)
			// Hand the gigs to the caller once the missing creators have been fetched
			KmmThinkerDataManager.getUnFetchedCreatorsFromGigs(null) { callback(allGigs, null) }
		}
		catch(e: Throwable) { printError(e); callback(null, e) }
	}

	suspend fun generateReferralCode(): KmmReferralCode? {
		// Calls the same getMyReferralCode cloud function as getMyReferralCode further down and
		// decodes the reply the same way. The reply must be a JSON object.
		val response = KmmNetworkManager.parseCloudKMM("getMyReferralCode", null, KmmParseResponseType.JSON_OBJECT) as JsonObject
		return KmmNetworkManager.json.decodeFromJsonElement(KmmReferralCode.serializer().nullable, response)
	}


    /**
     * A missing params map, a missing or non-list announcementIds, or an empty list ends at once
     * in block(null, null) with no request. Otherwise only the id list is forwarded, and every
     * other key in params is ignored.
     */
    suspend fun getAnnouncementImageAssets(params: Map<String, Any?>?,
                                           block: (Map<String, List<KmmImageAsset>>?, Throwable?) -> Unit) {
        try {
            val announcementIds = params?.get("announcementIds") as? List<*>
            if (announcementIds.isNullOrEmpty()) {
                block(null, null)
                return
            }

            val result = KmmNetworkManager.parseCloudKMM(
                "getAnnouncementImageAssets",
                mapOf("announcementIds" to announcementIds),
                KmmParseResponseType.JSON_OBJECT
            ) as? JsonObject

            // Each key of the reply object becomes a list of decoded image assets, for example
            // {"id1":[a,b]} becomes id1→[A, B]. A value that is not an array throws, and the catch
            // reports the error. The full map is cached before block receives it.
            result?.let { json ->
                val announcementImageAssets = mutableMapOf<String, MutableList<KmmImageAsset>>()
                json.forEach { entry ->
                    val jsonArray = entry.value as JsonArray
                    // The list is created before its elements are decoded, so a key with an empty
                    // array still appears with an empty list.
                    announcementImageAssets[entry.key] = mutableListOf()
                    jsonArray.forEach { jsonElement ->
                        announcementImageAssets[entry.key]?.add(KmmNetworkManager.json.decodeFromJsonElement(KmmImageAsset.serializer(), jsonElement))
                    }
                }

                KmmThinkerDataManager.updateAnnouncementAssets(announcementImageAssets)
                block(announcementImageAssets, null)
            } ?: run {
                block(null, Throwable("getAnnouncementImageAssets - no result"))
            }

        } catch (err: Throwable) {
            printError(err)
            block(null, err)
        }
    }

    /**
     * context is used only to obtain the UUID from Platform.getUUID. The device model and OS
     * version are sent with it, and a null participantId is dropped. A reply without "url" throws
     * a Throwable instead of returning.
     */
    suspend fun getAppDownloadUrl(context: Any?, participantId: String?): String {
        return (KmmNetworkManager.parseCloudKMM(
            "getAppDownloadUrl",
            mapOf(
                "participantId" to participantId,
                "modelName" to Platform.modelName,
                "osVersion" to Platform.osVersion,
                "uuid" to Platform.getUUID(context)
            ).notNullParams(),
            KmmParseResponseType.JSON_OBJECT
        ) as JsonObject)["url"]?.jsonPrimitive?.content ?: throw Throwable("getAppDownloadUrl - no url")
    }

    suspend fun getAppTestBuildSetting(campaignId: String?): KmmAppTestBuildSetting {
        // campaignId goes out without null filtering. After decoding, the setting is stored
        // through updateItem, keyed by the objectId of the cached participant for the setting's
        // campaign; that key is null when no such participant is cached.
        val setting = KmmNetworkManager.parseCloudKMM(
            "getAppTestBuildSetting",
            mapOf("campaignId" to campaignId),
            KmmParseResponseType.JSON_OBJECT
        ) as JsonObject
        val response = KmmNetworkManager.json.decodeFromJsonElement(KmmAppTestBuildSetting.serializer(), setting)
        KmmThinkerDataManager.updateItem(response, KmmThinkerDataManager.getParticipantWithCampaignId(response.campaign?.objectId)?.objectId)
        return response
    }

    /**
     * params are forwarded unfiltered. A missing or non-object reply is reported as an error
     * through block, and so is any thrown exception.
     */
    suspend fun getBookmarkWithObjectId(params: Map<String, Any?>,
                                        block: (KmmBookmark?, Throwable?) -> Unit) {
        try {
            val bookmark = KmmNetworkManager.parseCloudKMM(
                "getBookmarkWithObjectId",
                params,
                KmmParseResponseType.JSON_OBJECT
            ) as? JsonObject
            bookmark?.let { json ->
                block(KmmNetworkManager.json.decodeFromJsonElement(KmmBookmark.serializer(), json), null)
            } ?: run {
                block(null, Throwable("getBookmarkWithObjectId - no result"))
            }
        } catch (err: Throwable) {
            printError(err)
            block(null, err)
        }
    }

    /**
     * Once the gig is decoded, block is deferred until its creators are fetched. An error from
     * that fetch is reported as block(null, err) even though the gig itself decoded.
     */
    suspend fun getCampaignGigObject(params: Map<String, Any?>,
                                     block: (KmmCampaignGig?, Throwable?) -> Unit) {
        try {
            val gig = KmmNetworkManager.parseCloudKMM(
                "getCampaignGigObject",
                params,
                KmmParseResponseType.JSON_OBJECT
            ) as? JsonObject

            gig?.let { result ->
                val campaignGig = KmmNetworkManager.json.decodeFromJsonElement(KmmCampaignGig.serializer(), result)
                KmmThinkerDataManager.getUnFetchedCreatorsFromGigs(campaignGig) { result, err ->
                    if(err != null) { block(null, err) }
                    else { block(campaignGig, null) }
                }
            } ?: run {
                block(null, Throwable("getCampaignGigObject - no result"))
            }
        } catch (err: Throwable) {
            printError(err)
            block(null, err)
        }
    }

    /**
     * A null campaignId is dropped. Both fields of the reply are optional and default to null, so
     * a reply of {} decodes to an empty response.
     */
    suspend fun getCampaignNDA(campaignId: String?): _CampaignNDAResponse {
        return KmmNetworkManager.json.decodeFromJsonElement(_CampaignNDAResponse.serializer(),
            KmmNetworkManager.parseCloudKMM(
                "getCampaignNDA",
                mapOf("campaignId" to campaignId).notNullParams(),
                KmmParseResponseType.JSON_OBJECT
            ) as JsonObject)
    }



    // Cloud calls that fetch campaign participants, chat sessions and Janus room information
    // and pass the results on.
    suspend fun getCampaignParticipantObject(
        objectId: String?,
        callback: (KmmCampaignParticipant?) -> Unit
      ) {
        // There is no try block here. A failed request, cast or decode propagates to the caller
        // and the callback is never invoked; on success the participant is cached before the
        // callback runs.
        val params = notNullParams(mapOf(
            "objectId" to objectId
        ))

        val response = KmmNetworkManager.parseCloudKMM("getCampaignParticipantObject", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
        val returnValue = KmmNetworkManager.json.decodeFromJsonElement<KmmCampaignParticipant>(response)
        KmmThinkerDataManager.updateParticipant(returnValue)

        callback(returnValue)
    }

    @Throws(Throwable::class)
    suspend fun getCampaignParticipantWithCampaignId(campaignId: String?) : KmmCampaignParticipant? {
        if (campaignId == null) throw Throwable("No objectId found")

        val params = notNullParams(mapOf(
            "campaignId" to campaignId
        ))

        val response = KmmNetworkManager.parseCloudKMM("getCampaignParticipantWithCampaignId", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
        val returnValue = KmmNetworkManager.json.decodeFromJsonElement<KmmCampaignParticipant>(response)
        KmmThinkerDataManager.updateParticipant(returnValue)

        return returnValue
    }

    @Throws(Throwable::class)
    suspend fun getCampaignParticipantWithProjectDetails(
        campaignId: String?,
    ): KmmCampaignParticipant? {
        if (campaignId == null) throw Throwable("No objectId found")

        // campaignId is already known to be non-null at this point, so the map is sent without
        // filtering.
        val params = mapOf(
            "campaignId" to campaignId
        )

        val response = KmmNetworkManager.parseCloudKMM("getCampaignParticipantWithProjectDetails", params, KmmParseResponseType.JSON_OBJECT)
        when(response){
            is JsonObject -> {
                // Each top-level key of the reply is stored as a separate participant detail. A
                // reply that is not an object skips this loop without an error.
                for ((key, value) in response){
                    KmmThinkerDataManager.addParticipantDetail(key, value)
                }
            }
        }

        var returnValue : KmmCampaignParticipant? = null
        // The participant is picked up once the users of the project items are fetched
        KmmThinkerDataManager.getUnFetchedUsersFromProjectsItems(null) {
            returnValue = KmmThinkerDataManager.getParticipant(campaignId)
        }

        return returnValue
    }

    /**
     * params are forwarded unfiltered. A non-object reply is reported as an error, while a decoded
     * session is cached and delivered only after its users are fetched.
     */
    suspend fun getChatSessionWithId(params: Map<String, Any?>, callback: (KmmChatSession?, Throwable?)->Unit) {
        try {
            val response1 = KmmNetworkManager.parseCloudKMM("getChatSessionWithId", params, KmmParseResponseType.JSON_OBJECT)

            when(response1){
                is JsonObject -> {

                    val session = KmmNetworkManager.json.decodeFromJsonElement<KmmChatSession>(response1)
                    KmmThinkerDataManager.addChatSession(session)
                    KmmThinkerDataManager.getUnFetchedUsersFromChatSessions(session) {
                        callback(session, null)
                    }
                }
                else -> callback(null, Throwable("getChatSessionWithId - no result"))
            }
        }catch(e: Throwable){
            printError(e)
            callback(null, e)
        }
    }

    suspend fun getChatSessionWithObjectId(chatSessionId: String?, callback: (KmmChatSession?, Throwable?)->Unit) {
        // A null id is reported through the callback at once, and no request is made.
        if (chatSessionId == null) {
            callback(null, Throwable("No session id."))
            return
        }

        try{
            val params : Map<String, Any> = mapOf(
                "chatSessionId" to chatSessionId
            )
            val response1 = KmmNetworkManager.parseCloudKMM("getChatSessionWithObjectId", params, KmmParseResponseType.JSON_OBJECT) as JsonObject

            val session = KmmNetworkManager.json.decodeFromJsonElement<KmmChatSession>(response1)

            KmmThinkerDataManager.addChatSession(session)
            KmmThinkerDataManager.getUnFetchedUsersFromChatSessions(session){
                callback(session, null)
            }
        }catch(error: Throwable){
            // This catch passes the error to the callback without calling printError first.
            callback(null, error)
        }
    }

    suspend fun getJanusRoomInfo(
        roomType: String?,
        videoType: String?,
        roomToken: String?,
        plugins: List<String>?,
        role: String?,
        requestApiToken: Boolean
    ) : KmmJanusRoomInfo? {
        try{
            // requestApiToken is a non-null Boolean and is always sent. Each of the other
            // arguments is dropped when null.
            val params = notNullParams(mapOf(
                "requestApiToken" to requestApiToken,
                "roomType" to roomType,
                "videoType" to videoType,
                "roomToken" to roomToken,
                "plugins" to plugins,
                "role" to role
            ))

            val response1 = KmmNetworkManager.parseCloudKMM("getJanusRoomInfo", params, KmmParseResponseType.JSON_OBJECT)
            // The nullable return type does not arise on this path: a successful decode returns an
            // object, and every failure is logged and rethrown.
            return KmmNetworkManager.json.decodeFromJsonElement<KmmJanusRoomInfo>(response1 as JsonObject)
        }catch(error: Throwable){
            printError(error)
            throw error
        }
    }


    suspend fun getJanusRoomObject(map: Map<String, Any?>?, callback: ((result: KmmJanusRoom?, e: Throwable?) -> Unit)) {

        try {

            // A null map becomes null after notNullParams, so parseCloudKMM then receives null
            // parameters.
            val data: JsonObject? = KmmNetworkManager.parseCloudKMM("getJanusRoomObject", notNullParams(map), KmmParseResponseType.JSON_OBJECT) as? JsonObject

            if (data == null) callback.invoke(null, Throwable("getJanusRoomObject - no result"))
            else callback.invoke(KmmNetworkManager.json.decodeFromJsonElement<KmmJanusRoom>(data), null)

        } catch (error: Throwable) {

            printError(error)
            callback.invoke(null, error)
        }
    }

    suspend fun getMyCampaignParticipants(): List<KmmCampaignParticipant>{
        // The reply must be a JSON array. The decoded list replaces
        // historicalCampaignParticipants, the same field getMyHistoricalCampaignParticipants
        // writes, and an empty array stores an empty list.
        val data: JsonArray = KmmNetworkManager.parseCloudKMM("getMyCampaignParticipants", null, KmmParseResponseType.JSON_ARRAY) as JsonArray

        val cpList = data.map { KmmNetworkManager.json.decodeFromJsonElement<KmmCampaignParticipant>(it) };

        KmmThinkerDataManager.historicalCampaignParticipants = cpList;
        return cpList;
    }

    suspend fun getMyChatSessions(map: Map<String, Any?>?,  callback: (result: List<KmmChatSession>?, e: Throwable?) -> Unit) {

        try {
            val data: JsonArray? = KmmNetworkManager.parseCloudKMM("getMyChatSessions", notNullParams(map), KmmParseResponseType.JSON_ARRAY) as? JsonArray

            // A missing or non-array reply ends with callback(null, null): there is no result and
            // no error.
            if (data == null) callback.invoke(null, null)
            else {

                val listOfChatSession = data.map { KmmNetworkManager.json.decodeFromJsonElement<KmmChatSession>(it) }
                // The decoded sessions replace the cached chat sessions as a mutable copy. Only
                // after the referenced users are fetched is the list posted to the UI thread
                // through runListOnUiThread.
                KmmThinkerDataManager.setChatSessions(listOfChatSession.toMutableList())

                // The callback gets the sessions once the users they refer to are fetched
                KmmThinkerDataManager.getUnFetchedUsersFromChatSessions(null) { runListOnUiThread(callback, listOfChatSession) }
            }

        } catch (error: Throwable) {

            printError(error)
            callback.invoke(null, error)
        }
    }

    suspend fun getMyCreditHistory(): _PayoutHistory {
        val data: JsonObject = KmmNetworkManager.parseCloudKMM("getMyCreditHistory", null, KmmParseResponseType.JSON_OBJECT) as JsonObject

        // Every field of _PayoutHistory is optional, so a sparse reply still decodes, with nulls
        // in the missing places.
        return KmmNetworkManager.json.decodeFromJsonElement<_PayoutHistory>(data);
    }

    suspend fun getMyCurrentProjectStatus(participantId: String?, campaignId: String?): ProjectStatusObject {

        // The request is made only when both ids are present. Otherwise the method throws before
        // contacting the server.
        if (participantId != null && campaignId != null) {

            val map = mapOf(Pair("participantId", participantId), Pair("campaignId", campaignId))

            val data: JsonObject = KmmNetworkManager.parseCloudKMM("checkMyCurrentProjectStatus", map, KmmParseResponseType.JSON_OBJECT) as JsonObject

            return KmmNetworkManager.json.decodeFromJsonElement<ProjectStatusObject>(data);
        }

        throw Throwable("mission params")
    }

    suspend fun getMyEmailAddress(): String? {

        // A reply that is not a String returns null and leaves KmmIdentityManager unchanged.
        val data: String? = KmmNetworkManager.parseCloudKMM("getMyEmailAddress", null, KmmParseResponseType.STRING) as? String

        if (data != null) {

            val email = KmmNetworkManager.json.decodeFromString<String>(data)
            KmmIdentityManager.unHashedEmail = email

            return email
        }

        return null
    }

    suspend fun getMyHistoricalCampaignParticipants(map: Map<String, Any?>?,  callback: (result: List<KmmCampaignParticipant>?, e: Throwable?) -> Unit) {

        try {

            // This mirrors getMyCampaignParticipants but uses the callback style. A non-array
            // reply is reported as an error, and success overwrites the same historical list.
            val data: JsonArray? = KmmNetworkManager.parseCloudKMM("getMyHistoricalCampaignParticipants", notNullParams(map), KmmParseResponseType.JSON_ARRAY) as? JsonArray

            if (data == null) callback.invoke(null, Throwable("getMyHistoricalCampaignParticipants - no result"))
            else {

                val listOfParticipants = data.map { KmmNetworkManager.json.decodeFromJsonElement<KmmCampaignParticipant>(it) }
                KmmThinkerDataManager.historicalCampaignParticipants = listOfParticipants
                callback.invoke(listOfParticipants, null)
            }

        } catch (error: Throwable) {

            printError(error)
            callback.invoke(null, error)
        }
    }


    suspend fun getMyProjectsDetails(participantId: String?, callback: (Boolean, Throwable?) -> Unit) {
        try {
            // The map is built by hand so that a null participantId is simply left out, and the
            // request then carries an empty map.
            val params = mutableMapOf<String, Any>()
            participantId?.let { params["participantId"] = participantId}
            val jsonObject = KmmNetworkManager.parseCloudKMM("getMyProjectsDetails", params, KmmParseResponseType.JSON_OBJECT) as? JsonObject
            // Cached details are cleared only after the request has returned, and only when no
            // participantId was given. A request that throws therefore clears nothing.
            if(participantId == null)
                KmmThinkerDataManager.cleareParicipantDetail()

            jsonObject?.also {
                it.forEach { entry -> KmmThinkerDataManager.addParticipantDetail(entry.key, entry.value) }
                // The outcome of the project-item user fetch is ignored, and the callback reports
                // true. A missing or non-object reply also reports true with no error.
                KmmThinkerDataManager.getUnFetchedUsersFromProjectsItems(null) { result, error -> callback(true, null) }
            } ?: run {
                callback(true, null)
            }
        } catch (e: Throwable) {
            printError(e)
            callback(false, e)
        }
    }

    suspend fun getMyReferralCode(): KmmReferralCode? {
        val jsonObject = KmmNetworkManager.parseCloudKMM("getMyReferralCode", null, KmmParseResponseType.JSON_OBJECT) as JsonObject
        // The type argument is nullable, but the reply is cast to a JSON object first, so a
        // non-object reply throws rather than yielding null.
        return KmmNetworkManager.json.decodeFromJsonElement<KmmReferralCode?>(jsonObject)
    }

    suspend fun getMyReferralRedemptions(
        params: Map<String, Any?>,
        callback: (List<KmmReferralCodeRedemption>?, Throwable?) -> Unit
    ) {
        try {
            // Elements are decoded in array order and all are added. An empty array is reported as
            // an empty list, which counts as success.
            val jsonArray = KmmNetworkManager.parseCloudKMM("getMyReferralRedemptions", notNullParams(params), KmmParseResponseType.JSON_ARRAY) as? JsonArray
            jsonArray?.also {
                val redemptions = mutableListOf<KmmReferralCodeRedemption>()
                KmmNetworkManager.json.run {
                    it.forEach {  element ->
                        decodeFromJsonElement<KmmReferralCodeRedemption>(element)?.also { redemptions.add(it) }
                    }
                }
                callback(redemptions, null)
            } ?: run {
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
            // Calls the V2 cloud function with params unfiltered. Decoded applications are stored
            // as historical gig applications before the creators are fetched, and whatever that
            // fetch returns is ignored when the callback fires.
            val jsonArray = KmmNetworkManager.parseCloudKMM("getMyTaskApplicationsV2", params, KmmParseResponseType.JSON_ARRAY) as? JsonArray
            jsonArray?.also {
                val gigApplications = mutableListOf<KmmTaskApplication>()
                KmmNetworkManager.json.run {
                    it.forEach { element ->
                        val gigApplication = decodeFromJsonElement<KmmTaskApplication>(element)
                        gigApplications.add(gigApplication)
                    }
                }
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
        val params = notNullParams(
            mapOf("memberSn" to memberSn)
        )
        // Nothing is returned. The decoded balance goes straight to the data manager, and failures
        // propagate to the caller.
        val jsonObject = KmmNetworkManager.parseCloudKMM("getNEXONCashBalance", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
        KmmThinkerDataManager.setNexonCashBalance(KmmNetworkManager.json.decodeFromJsonElement<_NEXONCashBalance>(jsonObject))
    }

    suspend fun getNEXONCashTransactions(memberSn: String?) {
        val params = notNullParams(
            mapOf("memberSn" to memberSn)
        )
        // Like getNEXONCashBalance, the decoded transactions are handed to the data manager, and a
        // non-object reply throws.
        val jsonObject = KmmNetworkManager.parseCloudKMM("getNEXONCashTransactions", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
        KmmThinkerDataManager.setNexonCashTransactions(KmmNetworkManager.json.decodeFromJsonElement<_NEXONCashTransactions>(jsonObject))
    }

    /**
     * getNEXONUser only reads changeValue from this response. The other fields are decoded but not
     * used there.
     */
    @Serializable
    data class _NEXONUserResponse(
        var name: String? = null,
        var result: Boolean? = null,
        var user: KmmUser? = null,
        var changeValue: List<_NEXONUserKeyValue>? = null
    )
    /**
     * Each entry names the identity field that changed and carries its new value. getNEXONUser
     * matches on key.
     */
    @Serializable
    data class _NEXONUserKeyValue(
        var key: String? = null,
        var value: String? = null,
        var type: String? = null
    )

    suspend fun getNEXONUser() {
        val details = KmmNetworkManager.parseCloudKMM("getNEXONUser", null, KmmParseResponseType.JSON_OBJECT) as JsonObject
        val json = KmmNetworkManager.json.decodeFromJsonElement<_NEXONUserResponse>(details)
        /**
         * For example, [{"key":"email","value":"x"}] sets the unhashed email to x. Keys other than
         * the three below are ignored.
         */
        json.changeValue?.forEach {
            when(it.key) {
                "phoneNumber" -> {
                    // Phone number and email are assigned even when the value is null. The
                    // screenName branch below assigns only a non-null value.
                    KmmIdentityManager.unHashedPhoneNumber = it.value
                }
                "email" -> {
                    KmmIdentityManager.unHashedEmail = it.value
                }
                "screenName" -> {
                    it.value?.let { screenName -> KmmIdentityManager.unHashedScreenName = screenName }
                }
            }
        }
    }

    suspend fun getNEXONValuesFromHashes(hashValues: List<Map<String, String>>, type: String): List<Map<String, String>> {
        // hashValues is a list of string maps, such as the key/value pairs that
        // getUsersWithObjectIds builds. Each reply element must decode as a map of strings to
        // strings, or decoding throws.
        val params = notNullParams(mapOf(
            "hashValues" to hashValues,
            "type" to type
        ))
        val details = KmmNetworkManager.parseCloudKMM("getNEXONValuesFromHashes", params, KmmParseResponseType.JSON_ARRAY) as JsonArray
        details.let { array ->
            return array.map { map -> KmmNetworkManager.json.decodeFromJsonElement(MapSerializer(String.serializer(), String.serializer()), map) }
        }
    }

    @Throws(Throwable::class)
    suspend fun getProfileSurveyPacks(): Map<String, List<Any>> {
        return try {
            val deviceLocale = Platform.locale
            val params = mapOf("deviceLocale" to deviceLocale)
            // deviceLocale comes from Platform.locale. The "all" array is required, while a
            // missing "completed" array becomes an empty list.
            val details = KmmNetworkManager.parseCloudKMM("getProfileSurveyPacks", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
            val all = details["all"]?.let {
                (it as JsonArray).map { map -> KmmNetworkManager.json.decodeFromJsonElement(KmmSurveyPack.serializer(), map) }
            }
            val completed = details["completed"]?.let {
                (it as JsonArray).map { map -> KmmNetworkManager.json.decodeFromJsonElement(String.serializer(), map) }
            } ?: listOf()
            // For a reply such as {"all":[p1],"completed":["id"]}, both lists are cached together
            // and returned under "all" and "completed". A reply without "all" throws, and the
            // catch logs and rethrows it.
            all?.let {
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
            // Every argument is non-null by type, so the filter removes nothing. requestApiToken
            // is always true here, unlike the precall variant below, which does not send it.
            val params = notNullParams(mapOf(
                "region" to region,
                "roomType" to roomType,
                "videoType" to videoType,
                "roomToken" to roomToken,
                "plugins" to pluginList,
                "role" to role,
                "requestApiToken" to true
            ))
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
            // This sends the same parameters as getScaledJanusRoomInfo but without
            // requestApiToken, and calls the precall cloud function.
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



    suspend fun getSingleScreenShot(objectId: String): KmmScreenShot {
        try {
            val params = notNullParams(
                mapOf(
                    Pair("objectId", objectId)
                )
            )

            // The reply must be a JSON object. Any failure is logged and rethrown.
            val result = KmmNetworkManager.parseCloudKMM(
                "getSingleScreenShot",
                params, KmmParseResponseType.JSON_OBJECT
            ) as JsonObject

            return KmmNetworkManager.json.decodeFromJsonElement(KmmScreenShot.serializer(), result)
        } catch (e: Throwable) {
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

            // A missing or non-object reply ends with callback(null, null): no session and no
            // error. The catch below passes errors on without logging them.
            if (result == null) {
                callback(null, null)
            } else {
                val session = KmmNetworkManager.json.decodeFromJsonElement(KmmChatSession.serializer(), result)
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
                callback(null, Throwable("getSingleProject - no result"))
            } else {
                val item = KmmNetworkManager.json.decodeFromJsonElement(KmmCampaign.serializer(), result)

                // The callback is delivered only after the users referenced by this project have
                // been fetched.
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
        // A null objectId throws before any request is made.
        if (objectId != null) {
            val params = mapOf(Pair("objectId", objectId))
            val result = KmmNetworkManager.parseCloudKMM("getSurveyPackObject", params, KmmParseResponseType.JSON_OBJECT) as JsonObject

            return KmmNetworkManager.json.decodeFromJsonElement(KmmSurveyPack.serializer(), result)
        } else {
            throw Throwable("No objectId found")
        }
    }

    suspend fun getSurveyPackCompletionObjectWithParticipant(surveyPackId: String?, participantId: String?): KmmSurveyCompletion? {
        // Both ids are required, or the method throws "Missing params". A missing or non-object
        // reply returns null instead of throwing.
        if (surveyPackId != null && participantId != null) {
            val params = mapOf(Pair("surveyPackId", surveyPackId), Pair("participantId", participantId))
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
                // The test code is nested under "codeObject". A reply without that key gets its
                // own error message, separate from a missing reply.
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

            // A missing or non-array "moderators" or "participants" becomes an empty list, and
            // their elements must be strings. The output always holds both keys, so
            // {"moderators":["u1"]} gives moderators=[u1] and participants=[].
            val moderators = (result["moderators"] as? JsonArray)?.map {
                KmmNetworkManager.json.decodeFromJsonElement<String>(it)
            } ?: listOf()
            val participants = (result["participants"] as? JsonArray)?.map {
                KmmNetworkManager.json.decodeFromJsonElement<String>(it)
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
                val updatedChatSession = KmmNetworkManager.json.decodeFromJsonElement<KmmChatSession>(result)
                // The session is merged through updateChatSessionsWithNewObject, where the other
                // chat calls use addChatSession.
                KmmThinkerDataManager.updateChatSessionsWithNewObject(updatedChatSession)
                onComplete(updatedChatSession, null)
            } else onComplete(null, Throwable("getUpdatedChatSession - no result"))
        } catch(e: Throwable) {
            printError(e)
            onComplete(null, e)
        }
    }

    /**
     * The decoded users are all delivered. Users still needing their screen name unhashed are
     * resolved first through getNEXONValuesFromHashes. When nothing needs resolving, the users are
     * cached and returned at once. If the lookup fails, the users are still cached and returned,
     * paired with that error.
     */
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
                KmmNetworkManager.json.decodeFromJsonElement<KmmUser>(it)
            }

            // Only non-business users whose screen names are not resolved yet need unhashing
            val filteredUsers = users.filter {
                // A null dictionary, or null keys, compare as not equal to true, so such users
                // count as unresolved. Users whose initialRole is "business" are always skipped.
                it.initialRole != "business" && (KmmThinkerDataManager.unHashedScreenNameDic?.keys?.contains(it.objectId)) != true
            }

            for(user in filteredUsers) {
                val screenName = user.screenName
                // For example, a customer with objectId A and screenName h1 adds {key=A,
                // value=h1}. A null screenName is skipped, and a null objectId throws at !!, which
                // the outer catch reports as (null, e).
                if(screenName != null) screenNameList.add(
                    mapOf("key" to user.objectId!!, "value" to screenName)
                )
            }

            if(screenNameList.isEmpty()) {
                KmmThinkerDataManager.addChatUsers(users)
                onComplete(users, null)
            } else {
                try {
                    getNEXONValuesFromHashes(
                        screenNameList,
                        "screenName"
                    ).forEach {
                        // Each returned map is passed to the data manager separately, in reply
                        // order.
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
            // The platform system name is added under "os", and null arguments are removed before
            // sending.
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
            return KmmNetworkManager.json.decodeFromJsonElement<_MTKLoginResponse>(response as JsonObject)
        } catch(e: Throwable) {
            // A failure is expected to carry a JSON error body in its message. A throwable without
            // a message is rethrown, and a message that is not valid _ParseError JSON makes
            // decodeFromString throw out of this catch.
            val message = e.message ?: throw e
            val error = KmmNetworkManager.json.decodeFromString(_ParseError.serializer(), message)
            // The positional arguments fill token, type and email with null and set error. user
            // and hasMultipleAccount keep their defaults.
            _MTKLoginResponse(null, null, null, error)
        }
    }

    // Cloud function calls: build parameter maps, send them to the cloud and hand back
    // parsed results or errors.

    suspend fun nextPaymentDate(): Long {
        val result = KmmNetworkManager.parseCloudKMM("nextPaymentDate", null, KmmParseResponseType.JSON_OBJECT) as JsonObject
        // Only paymentDate is returned. A reply without that field yields 0.
        return KmmNetworkManager.json.decodeFromJsonElement(_NextPaymentDateResponse.serializer(), result).paymentDate
    }

    suspend fun reapplyGig(gigId: String?) {
        // A null gigId is dropped, and the reply is ignored.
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
            // Calls the loginWithNEXONId2 cloud function with deviceType fixed to "mobile" and the
            // platform system name. Null arguments are removed.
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
            // The error handling matches loginWithCredential. A throwable without a message is
            // rethrown through the elvis throw, and a message that is not _ParseError JSON throws
            // from the decode.
            errorMsg = t.message
            errorMsg?.let {
                errorObj = KmmNetworkManager.json.decodeFromString(_ParseError.serializer(), it)
            } ?: throw t
        }
        
        // This line runs only after the catch has parsed an error object. Success has already
        // returned above.
        return _MTKLoginResponse(null, null, null, errorObj)
    }

    suspend fun makeAppDeepLink(campaignId: String?, targetType: String?, targetObjectId: String?): String? {
        val result = KmmNetworkManager.parseCloudKMM("makeAppDeepLink",
            notNullParams(mapOf("campaignId" to campaignId,
                "targetObjectId" to targetObjectId,
                "targetType" to targetType
            )),
            KmmParseResponseType.JSON_OBJECT) as JsonObject

        // The whole reply is decoded as a map of strings to strings, so any non-string field makes
        // decoding throw. A missing "url" returns null.
        val res = KmmNetworkManager.json.decodeFromJsonElement(
            MapSerializer(String.Companion.serializer(), String.Companion.serializer()), result)
        return res["url"]
    }

    suspend fun redeemCode(params: Map<String, Any>?, callback: (KmmReferralCodeRedemption?, Throwable?) -> Unit) {
        try {
            // A null params map is passed on as null. A non-object reply is reported as an error
            // through the callback.
            val result = KmmNetworkManager.parseCloudKMM("redeemCode", notNullParams(params), KmmParseResponseType.JSON_OBJECT) as? JsonObject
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
            // params are sent unfiltered. The decoded participant is cached before the callback
            // runs.
            val result = KmmNetworkManager.parseCloudKMM("makeAnnouncementsChecked", params, KmmParseResponseType.JSON_OBJECT) as? JsonObject
            if(result != null) {
                val participant = KmmNetworkManager.json.decodeFromJsonElement(KmmCampaignParticipant.serializer(), result)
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
            // This follows the same pattern as makeAnnouncementsChecked: the participant is
            // cached, then passed to the callback. A non-object reply is reported as an error.
            val result = KmmNetworkManager.parseCloudKMM("makeSignatureObject", params, KmmParseResponseType.JSON_OBJECT) as? JsonObject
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
     * A null map gives null; any other map gives a new copy without its null-valued entries.
     */
    fun notNullParams(map: Map<String, Any?>?): Map<String, Any>? = map?.filterNotNullValues()

    /**
     * An extension function compiles with its receiver as the first JVM parameter, which would
     * clash with notNullParams(Map) above. The distinct JVM name keeps both callable from Kotlin.
     */
    @JvmName("notNullParamsOf")
    fun Map<String, Any?>.notNullParams(): Map<String, Any>? = notNullParams(this)

    /**
     * The JVM name avoids the same clash with the member extension filterNotNullValues, whose
     * receiver compiles to the same single Map parameter.
     */
    @JvmName("filterNotNullValuesOf")
    fun <K, V> filterNotNullValues(map: Map<K, V?>): Map<K, V> = map.filterNotNullValues()

    /**
     * This gets a separate JVM name for the same reason, since printError(Throwable?) below has an
     * identical JVM signature.
     */
    @JvmName("printErrorOf")
    fun Throwable?.printError() = printError(this)

    /**
     * Posts the list with a null error to the UI thread through Platform.runOnUiThread.
     * getMyChatSessions uses it.
     */
    private fun <T> runListOnUiThread(callback: (List<T>?, Throwable?) -> Unit, list: List<T>) =
        Platform.runOnUiThread { callback(list, null) }

    /**
     * A null error is ignored. Otherwise the message from KmmCommonUtil.getDisplayMessage is
     * logged between separator lines, and then the stack trace is printed.
     */
    fun printError(error: Throwable?) {
        error?.let {
            KmmUtility.printLog("=============================================================\n" +
                    "!!Error :\n${KmmCommonUtil.getDisplayMessage(error)}" +
                    "\n===========================================================")

            it.printStackTrace()
        }
    }



    suspend fun refreshChatObjects(params: Map<String, Any>, callback: (result: List<KmmChatObject>?, error: Throwable?) -> Unit) {
        try {
            (KmmNetworkManager.parseCloudKMM("refreshChatObjects", params.notNullParams(), KmmParseResponseType.JSON_ARRAY) as? JsonArray)?.let {
                // The element type is inferred from the callback's List<KmmChatObject> parameter.
                // A missing or non-array reply is reported as an error.
                callback(it.map { json -> KmmNetworkManager.json.decodeFromJsonElement(json) }, null)
            } ?: callback(null, Throwable("refreshChatObjects - no result"))
        } catch (e: Throwable) {
            e.printError()
            callback(null, e)
        }
    }

    suspend fun removeBankInfo(params: Map<String, Any>, callback: (result: KmmUser?, error: Throwable?) -> Unit) {
        try {
            val json: JsonObject = KmmNetworkManager.parseCloudKMM("removeBankInfo", params.notNullParams(), KmmParseResponseType.JSON_OBJECT) as JsonObject
            // The reply is decoded as KmmUser, a type inferred from the callback parameter, and a
            // non-object reply throws into the catch.
            callback(KmmNetworkManager.json.decodeFromJsonElement(json), null)
        } catch (e: Throwable) {
            e.printError()
            callback(null, e)
        }
    }

    suspend fun removeGigFromList(taskId: String) {
        // The string reply is ignored, and failures propagate.
        KmmNetworkManager.parseCloudKMM("removeGigFromList", mapOf("taskId" to taskId).notNullParams(), KmmParseResponseType.STRING)
    }

    suspend fun removePaymentInfo(params: Map<String, Any>, callback: (error: Throwable?) -> Unit) {
        try {
            // The reply is discarded. Success is reported as callback(null).
            KmmNetworkManager.parseCloudKMM("removePaymentInfo", params.notNullParams(), KmmParseResponseType.STRING)
            callback(null)
        } catch (e: Throwable) {
            e.printError()
            callback(e)
        }
    }

    suspend fun reportIllegalScreenShot(base64: String, requestId: String) {
        try {
            // Failures are logged and then rethrown to the caller.
            KmmNetworkManager.parseCloudKMM("reportIllegalScreenShot", mapOf("base64" to base64, "requestId" to requestId).notNullParams(), KmmParseResponseType.NONE)
        } catch (e: Throwable) {
            e.printError()
            throw e
        }
    }

    suspend fun requestBYOUAccountVerificationCode(email: String): String? {
        // The device locale is sent with the email. A reply that is not a String returns null.
        return KmmNetworkManager.parseCloudKMM("requestBYOUAccountVerificationCode", mapOf("email" to email, "deviceLocale" to Platform.locale).notNullParams(), KmmParseResponseType.STRING) as? String
    }

    suspend fun requestNEXONPhoneVerification(phoneNumber: String): String? {
        val json: JsonObject = KmmNetworkManager.parseCloudKMM("requestNEXONPhoneVerification", mapOf("phoneNumber" to phoneNumber).notNullParams(), KmmParseResponseType.JSON_OBJECT) as JsonObject
        // The reply is decoded whole as a map of strings, and only requestId is returned, or null
        // if that key is absent.
        val data = KmmNetworkManager.json.decodeFromJsonElement<Map<String, String>>(json)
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
        // The element type is inferred from the List<KmmCampaignGig> return type, and the reply
        // must be an array.
        val json: JsonArray = KmmNetworkManager.parseCloudKMM("searchCampaignGig", mapOf("prefix" to prefix).notNullParams(), KmmParseResponseType.JSON_ARRAY) as JsonArray
        return json.map { KmmNetworkManager.json.decodeFromJsonElement(it)}
    }

    suspend fun sendWelcomeEmail() {
        // The role is fixed to "customer", and the reply is ignored.
        KmmNetworkManager.parseCloudKMM("sendWelcomeEmail", mapOf("role" to "customer"), KmmParseResponseType.STRING)
    }

    /// Chat
    suspend fun syncGroupChatSessionParticipants(parameters: Map<String,Any>, completion: (session: KmmChatSession?, error: Throwable?) -> Unit) {
        try {
            // A non-object reply ends with completion(null, null): no error is raised. A decoded
            // session is added to the cache before completion runs.
            val result = KmmNetworkManager.parseCloudKMM("syncGroupChatSessionParticipants", parameters, KmmParseResponseType.JSON_OBJECT)
            if(result is JsonObject) {
                val session = KmmNetworkManager.json.decodeFromJsonElement<KmmChatSession>(result)
                KmmThinkerDataManager.addChatSession(session)
                completion(session, null)
                return
            }

            completion(null, null)
        } catch (e: Throwable) {
            printError(e)
            completion(null, e)
        }
    }
    suspend fun updateLastChatCheck(params: Map<String,Any>, completion: (session: KmmChatSession?, error: Throwable?) -> Unit) {
        try {
            val sendParams = notNullParams(params)
            val result = KmmNetworkManager.parseCloudKMM("updateLastChatCheck", sendParams, KmmParseResponseType.JSON_OBJECT)
            // Unlike syncGroupChatSessionParticipants, the decoded session is not written to the
            // cache. A non-object reply is reported as an error.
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
        val sendParams = notNullParams(mapOf(Pair("installationId", installationId)))
        // The installation id is required by type. The reply is ignored.
        KmmNetworkManager.parseCloudKMM("updateInstallationAfterNewLogin", sendParams, KmmParseResponseType.NONE)
    }
    suspend fun updateInstallationBeforeLogout(installationId: String) {
        val sendParams = notNullParams(mapOf(Pair("installationId", installationId)))
        KmmNetworkManager.parseCloudKMM("updateInstallationBeforeLogout", sendParams, KmmParseResponseType.NONE)
    }


    /// Campaign
    suspend fun updateCampaignInvitation(params: Map<String, Any>, completion: (participant: KmmCampaignParticipant?, error: Throwable?) -> Unit) {
        try {
            // params are sent unfiltered. On an object reply the participant is cached and then
            // passed to completion.
            val result = KmmNetworkManager.parseCloudKMM("updateCampaignInvitation", params, KmmParseResponseType.JSON_OBJECT)
            if(result is JsonObject) {
                val participant = KmmNetworkManager.json.decodeFromJsonElement<KmmCampaignParticipant>(result)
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
            // The result map holds only the keys present in the reply, so {"status":"x"} gives
            // {status=x} and {} gives an empty map. A participant, when present, is cached before
            // completion.
            if(result is JsonObject) {
                val resultMap = mutableMapOf<String,Any?>()
                result["participant"]?.let {
                    val participant = KmmNetworkManager.json.decodeFromJsonElement<KmmCampaignParticipant>(it)
                    KmmThinkerDataManager.updateParticipant(participant)
                    resultMap["participant"] = participant
                }
                result["status"]?.let {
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
        // The encrypted flag is always sent as true alongside the number.
        val params = notNullParams(mapOf(Pair("phoneNumber", phoneNumber), Pair("encrypted", true)))
        val response = KmmNetworkManager.parseCloudKMM("updatePhoneNumber2", params, KmmParseResponseType.JSON_OBJECT) as JsonObject
        return KmmNetworkManager.json.decodeFromJsonElement<_SMSCodeResponse>(response)
    }
    suspend fun updateProfilePicture(base64: String) {
        KmmNetworkManager.parseCloudKMM("updateProfilePicture", notNullParams(mapOf(Pair("base64", base64))), KmmParseResponseType.NONE)
    }
    suspend fun updateMyEmail(newEmail: String): String {
        val params = notNullParams(mapOf(Pair("newEmail", newEmail)))
        // The reply is cast to String, so a reply of any other type throws.
        return KmmNetworkManager.parseCloudKMM("updateMyEmail", params, KmmParseResponseType.STRING) as String
    }
    suspend fun unregisterNexonAccount() {
        KmmNetworkManager.parseCloudKMM("unregisterNexonAccount", null, KmmParseResponseType.STRING)
    }

    suspend fun updateRTPForward(params: Map<String, Any?>?) {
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
        // The parameter map is printed to standard output before it is sent.
        print("!!!! : $params")
        KmmNetworkManager.parseCloudKMM("updateUserInfoWithKeysAndValues",
            params,
            KmmParseResponseType.STRING
        )
    }

    suspend fun validateAndGetChatbotLink(taskId: String?): _ChatbotLinkResponse {
        // A null taskId is dropped. The reply must be a JSON object.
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
     * Non-suspending bridge: it launches on KmmNetworkManager.scope and returns immediately. The
     * decoded response is re-encoded to JSON text for the caller to parse. Success and failure are
     * both delivered on the UI thread.
     */
    fun validateAndGetChatbotLinkWithCallback(taskId: String?, result: (String?, Throwable?) -> Unit) {
        val scope = KmmNetworkManager.scope
        scope.launch {
            try {
                val response = validateAndGetChatbotLink(taskId)
                val responseJson = KmmNetworkManager.json.encodeToString(_ChatbotLinkResponse.serializer(), response)
                Platform.runOnUiThread { result(responseJson, null) }
            } catch (e: Throwable) {
                printError(e)
                Platform.runOnUiThread { result(null, e) }
            }
        }
    }

    suspend fun validateBYOUAccountVerificationCode(email: String?, code: String?): KmmBYOUManager.EmailCodeVerificationResponse? {
        // needsSessionToken is always sent as true. Null email or code is dropped.
        return KmmNetworkManager.json.decodeFromJsonElement(
            KmmBYOUManager.EmailCodeVerificationResponse.serializer().nullable,
            KmmNetworkManager.parseCloudKMM("validateBYOUAccountVerificationCode", notNullParams(mapOf("email" to email, "code" to code, "needsSessionToken" to true)), KmmParseResponseType.JSON_OBJECT) as JsonObject)
    }

    suspend fun validateNEXONSMSCode(requestId: String?, authCode: String?, phoneNumber: String?): _SMSCodeResponse {
        // Null arguments are dropped. The reply is decoded as an SMS code response with optional
        // fields.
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
        // Both arguments are optional and dropped when null. The reply must decode as a KmmUser.
        return KmmNetworkManager.json.decodeFromJsonElement(
            KmmUser.serializer(),
            KmmNetworkManager.parseCloudKMM("verificationEmailResend",
                notNullParams(mapOf(
                    "verificationType" to verificationType,
                    "email" to email
                )),
                KmmParseResponseType.JSON_OBJECT) as JsonObject)
    }

    private fun loadParticipantByCampaignId(onDataLoaded: (KmmTaskParticipant?) -> Unit, campaignId: String) {
        onDataLoaded(KmmThinkerDataManager.getParticipantWithCampaignId(campaignId))
    }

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


    /**
     * validApplication defaults to false, so a reply that omits it reads as a refusal. reason
     * stays null unless supplied.
     */
    @Serializable
    data class _ApplicationPreCheck(
        val validApplication: Boolean = false,
        val reason: String? = null
    )

    /**
     * Property names act as the JSON keys, so the server's field must be named exactly NDA.
     */
    @Serializable
    data class _CampaignNDAResponse(val NDA: KmmCampaignNDA? = null, val campaign: KmmCampaign? = null)

    @Serializable
    data class _ChatbotLinkResponse(val url: String? = null)

    /**
     * byou defaults to false. status and socials default to null when absent.
     */
    @Serializable
    data class _CheckEmailResponse(val status: String? = null, val socials: List<String>? = null, val byou: Boolean = false)


    @Serializable
    data class _MSSubscriptionResponse(
        val isSubscription: Int = 0
    )

    @Serializable
    data class _MSRequestResponse(
        val result: _MSSubscriptionResponse? = null,
        val errorCode: Int = 0
    )

    /**
     * Earnings are held per currency, one detail for usd and one for krw. Either may be null.
     */
    @Serializable
    data class _EarningObject(
        val usd: _EarningObjectDetail? = null,
        val krw: _EarningObjectDetail? = null
    )

    /**
     * Each amount defaults to 0 when the server leaves it out.
     */
    @Serializable
    data class _EarningObjectDetail(
        val current: Float = 0f,
        val next: Float = 0f,
        val total: Float = 0f,
        val prior: Float = 0f
    )


    /**
     * Picks the host from KmmConfig.instance.mode. Any mode other than the four named ones falls
     * back to the same host as "dev2". The result is an https URL ending in the /parse path.
     */
    internal fun parseServer(): String {
        val server = when (KmmConfig.instance.mode) {
            "dev" -> "dev.api.example"
            "dev2" -> "dev2.api.example"
            "live" -> "api.example"
            "staging" -> "staging.api.example"
            else -> "dev2.api.example"
        }
        return "https://${server}/parse"
    }

    private fun formatUrl(url: String?): String? {
        return url?.let { KmmCommonUtil.safeURLForNEXONMedia(it) }
    }

    /**
     * The catch branches of the two login calls build this with only error set. Successful replies
     * fill token, user and the other fields from the server.
     */
    @Serializable
    data class _MTKLoginResponse(
        val token: String? = null,
        val type: String? = null,
        val email: String? = null,
        val error: _ParseError? = null,
        val user: KmmUser? = null,
        val hasMultipleAccount: Boolean = false
    )

    /**
     * The capitalized names match the JSON keys. totalBalance has no backing field, so it is
     * computed on each access and not serialized; for example, 3.5 paid plus 1.5 free gives 5.0.
     */
    @Serializable
    data class _NEXONCashBalance(
        val PaidAmount: Float = 0f,
        val FreeAmount: Float = 0f,
    ) {
        val totalBalance: Float; get() = PaidAmount + FreeAmount
    }

    /**
     * transactionDate is a Long that defaults to 0, and the nested data stays null when absent.
     */
    @Serializable
    data class _NEXONCashTransactionDetail(
        val transactionType: String? = null,
        val transactionDate: Long = 0,
        val transactionData: _NEXONCashTransactionDetailData? = null
    )

    /**
     * The capitalized property names double as the JSON keys. Numeric fields default to 0 and text
     * fields to null.
     */
    @Serializable
    data class _NEXONCashTransactionDetailData(
        val OrderId: String? = null,
        val OrderUserId: String? = null,
        val ItemNo: String? = null,
        val ItemName: String? = null,
        val CreditName: String? = null,
        val EventPrice: String? = null,
        val SalePrice: String? = null,
        val Quantity: Int = 0,
        val chargeTypeName: String? = null,
        val ServiceName: String? = null,
        val status: String? = null,
        val amount: Float = 0f,
        val UsageAmount: Float = 0f,
    )

    // NEXON cash transaction and user key-value response models.
    // _NEXONCashTransactionDetail is declared elsewhere in this object.

    /// Data class


    @Serializable
    data class _NEXONCashTransactions(val startDate: Long = 0, val endDate: Long = 0, val transactions: List<_NEXONCashTransactionDetail>? = null)


    // Serializable holder classes for user and change-value responses, the next payment date and payout details.


    @Serializable
    data class _NextPaymentDateResponse(val paymentDate: Long = 0)

    /**
     * date is decoded as a Float, not a Long, and it and amount default to 0.
     */
    @Serializable
    data class _PayoutDetail(val amount: Float = 0.0f, val currency: String? = null, val title: String? = null, val method: String? = null, val error: String? = null, val date: Float = 0.0f)

    /**
     * current and next are lists of payout entries. earningObject carries the per-currency totals.
     */
    @Serializable
    data class _PayoutHistory(
        val earningObject: _EarningObject? = null,
        val accountError: String? = null,
        val current: List<_PayoutDetail>? = null,
        val next: List<_PayoutDetail>? = null
    )

    /**
     * Returned by both updatePhoneNumber2 and validateNEXONSMSCode. Both fields are optional.
     */
    @Serializable
    data class _SMSCodeResponse(
            val message: String? = null,
            val phoneNumber: String? = null
            )

}
