/*
 * Serializable record of a completed task with its type, sender and a Long date defaulting to
 * zero.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _CompletedTask(
    val type: String? = null,
    val date: Long = 0L,
    val fromUser: String? = null
)
