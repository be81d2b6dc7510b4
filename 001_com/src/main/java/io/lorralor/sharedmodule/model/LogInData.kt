package io.lorralor.sharedmodule.model

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * What the SDK server's login result holds: the in-app survey packs that wait for a session count
 * or a play time, the session counters, and the UI switches.
 */
class LogInData(loginResult: JsonObject) {
    private val data: Data = json.decodeFromJsonElement(Data.serializer(), loginResult)

    var timeBasedSurveyPacks: List<KmmSurveyPack>? = data.timeBasedSurveyPacks
    var sessionBasedSurveyPacks: List<KmmSurveyPack>? = data.sessionBasedSurveyPacks
    val sessionCount: Long = data.sessionCount
    val totalSessionTime: Int = data.totalSessionTime
    val hideHoverButton: Boolean? = data.hideHoverButton
    val isShowQuickFeedback: Boolean = data.isShowQuickFeedback
    val isTouchpointAllowed: Boolean = data.isTouchpointAllowed
    val screenName: String? = data.screenName
    val campaignName: String? = data.campaignName

    @kotlinx.serialization.Serializable
    private data class Data(
        val timeBasedSurveyPacks: List<KmmSurveyPack>? = null,
        val sessionBasedSurveyPacks: List<KmmSurveyPack>? = null,
        val sessionCount: Long = 1,
        val totalSessionTime: Int = 0,
        val hideHoverButton: Boolean? = null,
        val isShowQuickFeedback: Boolean = false,
        val isTouchpointAllowed: Boolean = false,
        val screenName: String? = null,
        val campaignName: String? = null
    )

    private companion object {
        val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }
    }
}
