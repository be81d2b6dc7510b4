/*
 * Holds an error code and message, and on construction records the current user, participant and
 * campaign details read from the identity, remote test-data and thinker managers. The campaign
 * comes from the identity manager when it has one, and otherwise is looked up by participant id.
 * setParams then records a function name and a JSON string of its arguments.
 */
package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.manager.KmmIdentityManager
import io.lorralor.sharedmodule.manager.KmmNetworkManager
import io.lorralor.sharedmodule.manager.KmmRemoteAppTestDataManager
import io.lorralor.sharedmodule.manager.KmmThinkerDataManager
import kotlinx.serialization.Serializable

@Serializable
data class _ParseError(val code: Int = 200, val error: String? = null) {

    var userId: String? = null
    var screenName: String? = null
    var participantId: String? = null
    var participantName: String? = null
    var campaignId: String? = null
    var campaignName: String? = null

    var params: String? = null
    var functionName: String? = null

    init {
        this.userId = KmmIdentityManager.userId
        this.screenName = KmmIdentityManager.unHashedScreenName
        this.participantId = KmmIdentityManager.participant?.objectId
        this.participantName = KmmRemoteAppTestDataManager.loginData?.screenName

        val campaignIdValue = KmmIdentityManager.campaignId

        if (campaignIdValue != null) {
            this.campaignId = campaignIdValue
            this.campaignName = KmmRemoteAppTestDataManager.loginData?.campaignName
        } else {
            // Used only when no campaign id is set. It relies on participantId having been
            // assigned above. If the lookup finds nothing, both campaign fields stay null.
            val campaignObject = KmmThinkerDataManager.getCampaignObject(this.participantId)
            if (campaignObject != null) {
                this.campaignId = campaignObject.objectId
                this.campaignName = campaignObject.localizedName
            }
        }
    }

    fun setParams(functionName: String?, map: Map<String, Any?>?) {
        this.functionName = functionName

        // Long string values are cut down before being stored as JSON
        val truncatedMap = map?.mapValues { (_, value) ->
            when (value) {
                is String -> {
                    // A 40-character string becomes its first 31 characters followed by the
                    // marker. Strings of 30 characters or fewer pass through unchanged.
                    if (value.length > 30) value.substring(0, 31) + "... [truncated]" else value
                }
                else -> value
            }
        }

        // A null map gives a null truncatedMap. If the conversion returns null, params ends up
        // null.
        val mapToJson = KmmNetworkManager.convertMapToJson(truncatedMap as Map<String, Any>?)
        this.params = mapToJson?.toString()
    }

}
