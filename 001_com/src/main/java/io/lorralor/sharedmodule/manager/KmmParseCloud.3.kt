package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmCampaignGig
import io.lorralor.sharedmodule.model.KmmReferralCode
import io.lorralor.sharedmodule.model.KmmTaskApplication
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

object KmmParseCloud {

	suspend fun createTaskApplication(map: Map<String, Any?>, callback: (result: KmmTaskApplication?, autoInvited: Boolean, error: Throwable?) -> Unit) {
		try {
			val response = KmmNetworkManager.parseCloudKMM("createTaskApplication", map, KmmParseResponseType.JSON_OBJECT)
			val responseObject = response as? JsonObject
			// A response that is not an object reports an error and autoInvited false.
			if(responseObject == null) { callback(null, false, Throwable("createTaskApplication - no result")); return }
			val applicationElement = responseObject["application"]
			val result = if(applicationElement == null) null else KmmNetworkManager.json.decodeFromJsonElement(KmmTaskApplication.serializer(), applicationElement)
			val autoInvitedElement = responseObject["autoInvited"]
			// A missing autoInvited flag counts as false.
			val autoInvited = if(autoInvitedElement == null) false else KmmNetworkManager.json.decodeFromJsonElement(Boolean.serializer(), autoInvitedElement)
			
			if(result != null) {
				// The gig is marked as applied before the caller hears of the success.
				KmmThinkerDataManager.addToAppliedGigs(result.objectId)
				callback(result, autoInvited, null)
			}
			else callback(null, autoInvited, null)
		}
		catch(e: Throwable) { printError(e); callback(null, false, e) }
	}

	/**
	 * Errors are logged and rethrown, not passed to a callback.
	 */
	suspend fun destroyMountpointMobile(map: Map<String, Any?>) {
		try {
			KmmNetworkManager.parseCloudKMM("destroyMountpointMobile", notNullParams(map), KmmParseResponseType.JSON_OBJECT)
		}
		catch(e: Throwable) { printError(e); throw e }
	}

	suspend fun destroyPrecallRoom(precallSessionId: String?) {
		try {
			KmmNetworkManager.parseCloudKMM("destroyPrecallRoom", notNullParams(mapOf("precallSessionId" to precallSessionId)), KmmParseResponseType.NONE)
		}
		catch(e: Throwable) { printError(e); throw e }
	}

	suspend fun disconnectOtherDevices(roomId: Long, videoType: String?, region: String?, plugins: List<String>?) {
		try {
			KmmNetworkManager.parseCloudKMM("disconnectOtherDevices", notNullParams(mapOf("roomId" to roomId, "videoType" to videoType, "region" to region, "plugins" to plugins)), KmmParseResponseType.NONE)
		}
		catch(e: Throwable) { printError(e); throw e }
	}

	/**
	 * Drops null entries and keeps order, e.g. {a=1, b=null, c=3} becomes {a=1, c=3}.
	 */
	fun <K, V> Map<K, V?>.filterNotNullValues(): Map<K, V> {
		val result = LinkedHashMap<K, V>()
		for((k, v) in this) { if(v != null) result.put(k, v) }
		return result
	}

	suspend fun findGigs(map: Map<String, Any?>, callback: (result: Map<String, List<KmmCampaignGig>>?, error: Throwable?) -> Unit) {
		try {
			val response = KmmNetworkManager.parseCloudKMM("findGigs", map, KmmParseResponseType.JSON_OBJECT)
			val responseObject = response as? JsonObject
			if(responseObject == null) { callback(null, Throwable("findGigs - no result")); return }

			// LinkedHashMap keeps the response's key order for the caller.
			val allGigs = LinkedHashMap<String, List<KmmCampaignGig>>()
			for(gigKey in responseObject.keys) {
				val gigElement = responseObject[gigKey]
				if(gigElement == null) continue
				// Any value that is not a JSON array, including a JSON null, throws here, so the
				// whole call ends in the error callback.
				val gigArray = gigElement as JsonArray
				allGigs.put(gigKey, gigArray.map { KmmNetworkManager.json.decodeFromJsonElement(KmmCampaignGig.serializer(), it) })
			}
			// The cache is updated before the creators are fetched.
			KmmThinkerDataManager.updateAllGigs(allGigs)
			// Hand the gigs to the caller once the missing creators have been fetched
			KmmThinkerDataManager.getUnFetchedCreatorsFromGigs(null) { callback(allGigs, null) }
		}
		catch(e: Throwable) { printError(e); callback(null, e) }
	}

	suspend fun generateReferralCode(): KmmReferralCode? {
		// A non-object response throws a ClassCastException, which is not caught here.
		val response = KmmNetworkManager.parseCloudKMM("getMyReferralCode", null, KmmParseResponseType.JSON_OBJECT) as JsonObject
		return KmmNetworkManager.json.decodeFromJsonElement(KmmReferralCode.serializer().nullable, response)
	}
}
