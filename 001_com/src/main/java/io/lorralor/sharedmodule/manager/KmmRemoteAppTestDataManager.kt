/*
 * Holds one process-wide app-test session: the login data, the time it was set, settings such as
 * auth method and campaign, and the queues of in-app survey packs. initWithLoginResult fills the
 * login data, and the time and session pack queues and the button flags depend on it.
 * currentSurveyPackToShow picks a pack in a fixed order: the event pack first, then a session
 * pack, then a time pack. Reading it removes the chosen session or time pack from its list. reset
 * clears only the login state.
 */
package io.lorralor.sharedmodule.manager

import kotlinx.serialization.json.JsonObject

import kotlinx.datetime.Clock
import io.lorralor.sharedmodule.enum_.KmmAppTestAuthMethod
import io.lorralor.sharedmodule.model.KmmJanusRoomInfo
import io.lorralor.sharedmodule.model.KmmSurveyPack
import io.lorralor.sharedmodule.model.LogInData

object KmmRemoteAppTestDataManager {
    var loginData: LogInData? = null
        private set
    /**
     * Epoch seconds at login; currentSurveyPackToShow uses it to count the minutes elapsed since
     * then.
     */
    private var loginEpochSeconds: Long = 0L
    var currentEventBasedPack: KmmSurveyPack? = null
    var authMethod: KmmAppTestAuthMethod = KmmAppTestAuthMethod.USER_CODE
    var campaignId: String? = null
    var janusRoomInfo: KmmJanusRoomInfo? = null
    var mobileUXId: String? = null
    var currentBuildNumber: Int = 0
    var forceStream: Boolean? = null
    var forceHideHover: Boolean? = null


    fun reset() {
        loginData = null
        loginEpochSeconds = 0
    }

    // region login apis
    fun initWithLoginResult(loginResult: JsonObject) {
        loginData = LogInData(loginResult)
        loginEpochSeconds = Clock.System.now().epochSeconds
    }
    val isLoggedIn: Boolean get() = loginData != null
    // endregion

    fun addInAppSurveyPackToQueue(pack: KmmSurveyPack?) {
        if (pack == null) return
        when (pack.triggerRule?.type) {
            "event" -> 
                currentEventBasedPack = pack
            "time" -> {
                // The new pack goes to the front, and distinct keeps the first equal copy, so a
                // re-added pack ends up first. If loginData is null, the assignment is skipped and
                // the pack is not stored.
                val packs = (loginData?.timeBasedSurveyPacks?.toMutableList() ?: mutableListOf()).apply { add(0, pack) }
                loginData?.timeBasedSurveyPacks = packs.distinct().toList()
            }
            "session" -> {
                val packs = (loginData?.sessionBasedSurveyPacks?.toMutableList() ?: mutableListOf()).apply { add(0, pack) }
                loginData?.sessionBasedSurveyPacks = packs.distinct().toList()
            }
        }
    }
    fun removeInAppSurveyPackFromQueue(pack: KmmSurveyPack?) {
        if (pack == null) return
        // Matches by objectId. A match clears only the event pack and returns without touching
        // either list.
        if (pack.objectId == currentEventBasedPack?.objectId) {
            currentEventBasedPack = null
            return
        }
        loginData?.timeBasedSurveyPacks =
            loginData?.timeBasedSurveyPacks?.filter { it.objectId != pack.objectId }
        loginData?.sessionBasedSurveyPacks =
            loginData?.sessionBasedSurveyPacks?.filter { it.objectId != pack.objectId }
    }

    val currentSurveyPackToShow: KmmSurveyPack?
        get() {
            currentEventBasedPack?.let { return it }
            
            // Session-based
            var sessionPack: KmmSurveyPack? = loginData?.sessionBasedSurveyPacks?.find {
                val trigger = it.triggerRule
                if (trigger != null && trigger.type == "session") {
                    // A session pack qualifies when activationSession is at least the session
                    // count, which defaults to 1. For example, activationSession 3 with
                    // sessionCount 2 qualifies.
                    trigger.activationSession.toLong() >= (loginData?.sessionCount ?: 1)
                } else {
                    false
                }
            }
            // This getter is not read-only: each read drops the pack it found from the queue.
            loginData?.sessionBasedSurveyPacks =
                loginData?.sessionBasedSurveyPacks?.filter { it.objectId != sessionPack?.objectId }
            
            sessionPack?.let { return it }
            
            // Time-based
            var timePack: KmmSurveyPack? = loginData?.timeBasedSurveyPacks?.find {
                val trigger = it.triggerRule
                if (trigger != null) {
                    // Example: totalSessionTime 10 with 150 seconds since login gives 10 + 2 = 12,
                    // so a pack with activationTime 15 qualifies.
                    val minutePassed = (loginData?.totalSessionTime ?: 0) +
                            ((Clock.System.now().epochSeconds - loginEpochSeconds) / 60).toInt()
                    trigger.type == "time" && trigger.activationTime >= minutePassed
                } else {
                    false
                }
            }
            loginData?.timeBasedSurveyPacks =
                loginData?.timeBasedSurveyPacks?.filter { it.objectId != timePack?.objectId }
            
            timePack?.let { return it }
            
            return null
        }

    val showFunctionButton: Boolean
        get() = loginData?.hideHoverButton?.not() ?: false

    val showQuickFeedbackButton: Boolean
        get() = !showFunctionButton && loginData?.isShowQuickFeedback ?: false

    fun showMobileTouchPoint(): Boolean {
        return loginData?.isTouchpointAllowed ?: false
    }
}
