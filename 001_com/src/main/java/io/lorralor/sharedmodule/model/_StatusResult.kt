/*
 * Holds one serializable status snapshot: a start time, a color code, project progress, and the
 * most recent announcement and survey, each paired with a count and a total.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills in any missing field, and _StatusResult() can be
 * built with no arguments.
 */
@Serializable
data class _StatusResult(
    val startDate: Long = 0,
    val colorCode: Int = -1,
    val screenName: String? = null,
    val progress: ProjectProgress = ProjectProgress(
        "",
        ProjectProgressKind.NON_APPTEST,
        "Unknown",
        "Unknown",
        "Unknown"
    ),
    val statusStringObject: _StatusStringObject? = null,
    val recentAnnouncementObject: KmmCampaignItem? = null,
    val announcementCount: Int = 0,
    val totalAnnouncementCount: Int = 0,
    val recentSurveyObject: KmmSurveyPack? = null,
    val surveyCount: Int = 0,
    val totalSurveyCount: Int = 0
)
