package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.manager.KmmParseCloud._NEXONCashBalance
import io.lorralor.sharedmodule.manager.KmmParseCloud._NEXONCashTransactions
import io.lorralor.sharedmodule.model.KmmCampaign
import io.lorralor.sharedmodule.model.KmmCampaignGig
import io.lorralor.sharedmodule.model.KmmCampaignParticipant
import io.lorralor.sharedmodule.model.KmmChatSession
import io.lorralor.sharedmodule.model.KmmImageAsset
import io.lorralor.sharedmodule.model.KmmParseObject
import io.lorralor.sharedmodule.model.KmmSurveyPack
import io.lorralor.sharedmodule.model.KmmTaskApplication
import io.lorralor.sharedmodule.model.KmmUser
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * In-memory store of what the cloud calls fetched for the signed-in thinker (a research
 * participant): participations with their campaign and items, chat sessions and users, gigs,
 * profile packs and NEXON cash.
 */
object KmmThinkerDataManager {

    /**
     * One participation as getMyProjectsDetails returns it, stored under its key.
     */
    @Serializable
    data class _ParticipantDetail(
        val participant: KmmCampaignParticipant? = null,
        val campaign: KmmCampaign? = null,
        val surveyPacks: List<KmmSurveyPack>? = null,
        val uncheckedAnnouncements: Int = 0
    )

    private val participantDetails = LinkedHashMap<String, _ParticipantDetail>()
    // Items per participant id, then per kind ("interviews", "buildSetting", "mobileUx", ...).
    private val participantItems = LinkedHashMap<String, MutableMap<String, List<Any>>>()
    private val chatSessions = mutableListOf<KmmChatSession>()
    private val chatUsers = LinkedHashMap<String, KmmUser>()
    private val appliedGigIds = mutableSetOf<String>()

    var kmmConfig: KmmConfig? = null
    var historicalCampaignParticipants: List<KmmCampaignParticipant>? = null
    var unHashedScreenNameDic: MutableMap<String, String>? = null
        private set
    var profileQuestionPacks: List<KmmSurveyPack>? = null
        private set
    var completedProfilePackIds: List<String>? = null
        private set
    var allGigs: Map<String, List<KmmCampaignGig>>? = null
        private set
    var historicalGigApplications: List<KmmTaskApplication>? = null
        private set
    var announcementAssets: Map<String, List<KmmImageAsset>>? = null
        private set
    var nexonCashBalance: _NEXONCashBalance? = null
        private set
    var nexonCashTransactions: _NEXONCashTransactions? = null
        private set

    // region participants
    fun addParticipantDetail(key: String, value: JsonElement) {
        participantDetails[key] = KmmNetworkManager.json.decodeFromJsonElement(_ParticipantDetail.serializer(), value)
    }

    fun cleareParicipantDetail() {
        participantDetails.clear()
        participantItems.clear()
    }

    /**
     * Looks a participation up by its key, its participant id or its campaign id.
     */
    fun getParticipant(id: String?): KmmCampaignParticipant? {
        if (id == null) return null
        participantDetails[id]?.participant?.let { return it }
        return participantDetails.values.firstOrNull { it.participant?.objectId == id }?.participant
            ?: getParticipantWithCampaignId(id)
    }

    fun getParticipantWithCampaignId(campaignId: String?): KmmCampaignParticipant? {
        if (campaignId == null) return null
        return participantDetails.values.firstOrNull {
            (it.campaign?.objectId ?: it.participant?.campaign?.objectId) == campaignId
        }?.participant
    }

    fun updateParticipant(participant: KmmCampaignParticipant?) {
        val id = participant?.objectId ?: return
        val key = participantDetails.entries.firstOrNull { it.value.participant?.objectId == id }?.key ?: id
        val detail = participantDetails[key] ?: _ParticipantDetail(campaign = participant.campaign)
        participantDetails[key] = detail.copy(participant = participant)
        if (KmmIdentityManager.participant?.objectId == id) KmmIdentityManager.participant = participant
    }

    /**
     * The campaign of a participation, found by participant id.
     */
    fun getCampaignObject(participantId: String?): KmmCampaign? {
        val detail = participantDetails.values.firstOrNull { it.participant?.objectId == participantId } ?: return null
        return detail.campaign ?: detail.participant?.campaign
    }

    fun getCampaign(campaignId: String?): KmmCampaign? {
        if (campaignId == null) return null
        return participantDetails.values.firstNotNullOfOrNull { detail ->
            (detail.campaign ?: detail.participant?.campaign)?.takeIf { it.objectId == campaignId }
        }
    }

    fun uncheckedAnnouncementsCount(participantId: String?): Int =
        participantDetails.values.firstOrNull { it.participant?.objectId == participantId }?.uncheckedAnnouncements ?: 0

    /**
     * The survey packs of a participation; with completed false only those not completed yet.
     */
    fun getSurveyItems(participantId: String?, completed: Boolean): List<KmmSurveyPack> {
        val detail = participantDetails.values.firstOrNull { it.participant?.objectId == participantId } ?: return emptyList()
        val done = detail.participant?.surveyCompleted ?: emptyList()
        return detail.surveyPacks?.filter { done.contains(it.objectId) == completed } ?: emptyList()
    }

    fun getItems(participantId: String?, kind: String): List<Any>? = participantItems[participantId]?.get(kind)

    /**
     * Stores an item under its participant, in the list of its kind (the class name without
     * "Kmm", first letter lowered: KmmAppTestBuildSetting goes to "buildSetting"). It replaces an
     * equal item or one with the same objectId.
     */
    fun updateItem(item: Any, participantId: String?) {
        val id = participantId ?: return
        val kind = when (val name = item::class.simpleName ?: return) {
            "KmmAppTestBuildSetting" -> "buildSetting"
            else -> name.removePrefix("Kmm").replaceFirstChar { it.lowercase() }
        }
        val items = participantItems.getOrPut(id) { mutableMapOf() }
        val objectId = (item as? KmmParseObject)?.objectId
        items[kind] = listOf(item) + (items[kind] ?: emptyList()).filter {
            it != item && (objectId == null || (it as? KmmParseObject)?.objectId != objectId)
        }
    }

    /**
     * Runs callback once the users named by the stored participations are known. The
     * participations carry no user references here, so the callback runs at once.
     */
    fun getUnFetchedUsersFromProjectsItems(item: KmmCampaign?, callback: (List<KmmUser>?, Throwable?) -> Unit) {
        callback(emptyList(), null)
    }

    fun getUnFetchedUsersFromProjectsItems(item: KmmCampaign?, callback: () -> Unit) =
        getUnFetchedUsersFromProjectsItems(item) { _, _ -> callback() }
    // endregion

    // region chat
    fun setChatSessions(sessions: MutableList<KmmChatSession>) {
        chatSessions.clear()
        chatSessions.addAll(sessions)
    }

    fun addChatSession(session: KmmChatSession) {
        chatSessions.removeAll { it.objectId == session.objectId }
        chatSessions.add(0, session)
    }

    fun updateChatSessionsWithNewObject(session: KmmChatSession) {
        val index = chatSessions.indexOfFirst { it.objectId == session.objectId }
        if (index >= 0) chatSessions[index] = session else chatSessions.add(0, session)
    }

    fun addChatUsers(users: List<KmmUser>) {
        users.forEach { user -> user.objectId?.let { chatUsers[it] = user } }
    }

    fun getChatUser(userId: String?): KmmUser? = userId?.let { chatUsers[it] }

    /**
     * Fetches the users of the given session (or of all stored sessions) that are not known yet,
     * then runs callback.
     */
    suspend fun getUnFetchedUsersFromChatSessions(session: KmmChatSession?, callback: (List<KmmUser>?, Throwable?) -> Unit) {
        val sessions = session?.let { listOf(it) } ?: chatSessions.toList()
        val ids = sessions.flatMap { (it.customers ?: emptyList()) + (it.businesses ?: emptyList()) }
            .filter { !chatUsers.containsKey(it) }
            .distinct()
        if (ids.isEmpty()) {
            callback(emptyList(), null)
            return
        }
        KmmParseCloud.getUsersWithObjectIds(mapOf("objectIds" to ids), callback)
    }

    suspend fun getUnFetchedUsersFromChatSessions(session: KmmChatSession?, callback: () -> Unit) =
        getUnFetchedUsersFromChatSessions(session) { _, _ -> callback() }

    fun updateUnHashedScreeNames(pair: Map<String, String>) {
        val key = pair["key"] ?: return
        val value = pair["value"] ?: return
        val dic = unHashedScreenNameDic ?: mutableMapOf<String, String>().also { unHashedScreenNameDic = it }
        dic[key] = value
    }
    // endregion

    // region gigs
    fun addToAppliedGigs(gigId: String?) {
        gigId?.let { appliedGigIds.add(it) }
    }

    fun updateAllGigs(gigs: Map<String, List<KmmCampaignGig>>) {
        allGigs = gigs
    }

    fun setHistoricalGigApplications(applications: List<KmmTaskApplication>) {
        historicalGigApplications = applications
    }

    /**
     * Runs callback once the creators of the gigs are known; gigs carry their creator, so it
     * runs at once.
     */
    fun getUnFetchedCreatorsFromGigs(gig: KmmCampaignGig?, callback: (List<KmmUser>?, Throwable?) -> Unit) {
        callback(emptyList(), null)
    }

    fun getUnFetchedCreatorsFromGigs(gig: KmmCampaignGig?, callback: () -> Unit) =
        getUnFetchedCreatorsFromGigs(gig) { _, _ -> callback() }
    // endregion

    fun updateAnnouncementAssets(assets: Map<String, List<KmmImageAsset>>) {
        announcementAssets = assets
    }

    fun setProfileQuestionPacks(packs: List<KmmSurveyPack>, completed: List<String>) {
        profileQuestionPacks = packs
        completedProfilePackIds = completed
    }

    fun setNexonCashBalance(balance: _NEXONCashBalance) {
        nexonCashBalance = balance
    }

    fun setNexonCashTransactions(transactions: _NEXONCashTransactions) {
        nexonCashTransactions = transactions
    }

    /**
     * True when the device language is one the service localizes (the config's list; Korean
     * and English without a config).
     */
    fun isMyLocaleLocalized(): Boolean {
        val languages = kmmConfig?.localizedLanguages ?: listOf("ko", "en")
        return languages.contains(Platform.locale)
    }
}
