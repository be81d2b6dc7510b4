/*
 * Serializable progress record whose counts for today, total and required are carried as strings,
 * not numbers.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class ProjectProgress(
    val text: String,
    val kind: ProjectProgressKind,
    val completedToday: String,
    val completedTotal: String,
    val required: String,
)
