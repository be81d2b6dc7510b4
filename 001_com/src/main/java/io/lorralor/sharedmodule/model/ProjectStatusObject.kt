/*
 * Serializable project status; only progress must be present, while omitted fields default to
 * zero, -1 or null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class ProjectStatusObject(
    val accumulatedDuration: Long = 0,
    val colorCode: Int = -1,
    val statusStringObject: _StatusStringObject? = null,
    val unlockedSurvey: List<String>? = null,
    val progress: ProjectProgress,
)
