package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmCampaign
import io.lorralor.sharedmodule.model.KmmParseObject
import io.lorralor.sharedmodule.model.KmmProfilingQuestionPack
import io.lorralor.sharedmodule.model.KmmSurveyPack

object KmmProfileSurveyManager {

    /**
     * Get profile survey pack based on given profile pack id
     *
     * @param packId profile pack id
     * @return KmmSurveyPack if profile pack was found or null if none
     */
    fun getProfileSurveyPack(packId: String): KmmSurveyPack? {
        // Returns null when no pack has this id or the matching pack is not a KmmSurveyPack.
        return KmmThinkerDataManager.profileQuestionPacks?.firstOrNull { pack ->
            pack.objectId == packId
        } as? KmmSurveyPack
    }

    /**
     * Get unfinished required profile for given campaign
     * @param campaign KmmCampaign
     * @return list of unfinished required profile
     */
    fun getUnfinishedRequiredProfilePacksFor(campaign: KmmCampaign?): List<Any> {
        if (campaign == null) return emptyList()

        val requiredProfilePackTypes = campaign.requiredProfilePackList ?: return emptyList()
        val profilePacks = KmmThinkerDataManager.profileQuestionPacks ?: return emptyList()

        // Only survey packs of a required type are kept. With no completed-id list, none count as
        // completed, so all of them are returned.
        return profilePacks.filter { item ->
            (item is KmmSurveyPack) && (requiredProfilePackTypes.contains(item.profilePackType))
        }.filterNot { item ->
            val packId = (item as KmmParseObject).objectId!!
            val completedIds = KmmThinkerDataManager.completedProfilePackIds
            if (completedIds != null) {
                completedIds.contains(packId)
            } else {
                false
            }
        }
    }

    /**
     * Find profile pack is completed or not
     * @param pack KmmSurveyPack instance
     * @return TRUE if profile completed otherwise FALSE
     */
    fun isCompletedProfilePack(pack: KmmSurveyPack?): Boolean {
        // With no completed-id list the result is false.
        return KmmThinkerDataManager.completedProfilePackIds?.contains(pack?.objectId) ?: false
    }

    /**
     * Define profile type as core profile
     */
    fun isCoreProfile(object_: KmmParseObject?, isVIPCheck: Boolean): Boolean {
        // Spaced and unspaced type names both match. Game preference counts as core only for VIP
        // checks.
        val coreProfileTypes = buildList {
            add("Core Profile")
            if (isVIPCheck) add("Game Preference")
            add("CoreProfile")
            if (isVIPCheck) add("GamePreference")
        }

        return when (object_) {
            is KmmSurveyPack -> {
                coreProfileTypes.contains(object_.profilePackType)
            }
            is KmmProfilingQuestionPack -> {
                coreProfileTypes.contains(object_.name)
            }
            else -> {
                false
            }
        }
    }

    /**
     * Check if all core profiles for the application is done
     * @param isVIPCheck true if this is for vip application otherwise false
     * @return true if core profile is done. otherwise false
     */
    fun isCoreProfileDone(isVIPCheck: Boolean): Boolean {
        val thinkerDataManager = KmmThinkerDataManager
        val profileQuestionPacks = thinkerDataManager.profileQuestionPacks
        // No loaded packs counts as done. Packs with no completed-id list count as not done, even
        // if none of them is core.
        if (profileQuestionPacks.isNullOrEmpty()) return true

        val completedPackIds = thinkerDataManager.completedProfilePackIds ?: return false
        // Non-core packs are ignored. A core pack must have an objectId.
        return profileQuestionPacks.all { pack ->
            !isCoreProfile(pack, isVIPCheck) || completedPackIds.contains(pack.objectId!!)
        }
    }

    /**
     * Check if all required profiles for the campaign is done
     * @param campaign campaign object
     * @param isVIPCheck true if this is for vip application otherwise false
     * @return true if required campaign profile is done. otherwise false.
     */
    fun isRequiredProfileDone(campaign: KmmCampaign?, isVIPCheck: Boolean): Boolean {
        // A null campaign, or one with applicationProfileCheck set, falls back to the core check;
        // only an explicit false skips it.
        if (campaign != null && !campaign.applicationProfileCheck) return true
        return isCoreProfileDone(isVIPCheck)
    }
}
