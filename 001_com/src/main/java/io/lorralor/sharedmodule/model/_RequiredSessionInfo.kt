/*
 * Serializable holder for a session time window plus required total and daily time settings,
 * defaulting to zero or null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _RequiredSessionInfo(
    val startTime: Long = 0L,
    val endTime: Long = 0L,
    val sessionCheckType: String? = null,
    val requireTotalTime: String? = null,
    val requiredDailyTime: List<Map<String, String>>? = null
)
