/*
 * Holds a serializable chat session and merges last-chat fields from another session into itself
 * in place, passing itself to KmmThinkerDataManager after each merge.
 */
package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.manager.KmmThinkerDataManager
import kotlinx.serialization.Serializable

@Serializable
data class KmmChatSession(val business: KmmUser? = null, val customer: KmmUser? = null, val campaign: KmmCampaign? = null, val businessLastCheck: KmmParseDate? = null, val customerLastCheck: KmmParseDate? = null, var lastChatDate: KmmParseDate? = null, var lastChatObject: KmmChatObject? = null, var lastChatCheck: Map<String, Long>? = null, val customers: List<String>? = null, val businesses: List<String>? = null, val type: String? = null): KmmParseObject() {

    /**
     * Null without a campaign; otherwise the embedded localized name, falling back to a lookup by
     * objectId.
     */
    fun getCampaignName() : String? = campaign?.let { it.localizedName ?: KmmThinkerDataManager.getCampaign(campaign?.objectId)?.localizedName }

    fun updateLastChatCheckOnly(chatSession: KmmChatSession?) : KmmChatSession {
        // A null incoming map keeps the existing one.
        if(chatSession?.lastChatCheck != null) lastChatCheck = chatSession.lastChatCheck
        KmmThinkerDataManager.updateChatSessionsWithNewObject(this)
        return this
    }

    fun updateLastChatObject(chatSession: KmmChatSession?) : KmmChatSession {
        // All three fields are copied even when null, so they can be cleared; a null session
        // changes nothing.
        if(chatSession != null) {
            lastChatObject = chatSession.lastChatObject
            lastChatDate = chatSession.lastChatDate
            lastChatCheck = chatSession.lastChatCheck
        }
        KmmThinkerDataManager.updateChatSessionsWithNewObject(this)
        return this
    }
}
