/*
 * Holds a command job's ID, action, one-time flag and auth token, serializable.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmJob(
    val commandID: String,
    val isOneTimeTrigger: Boolean,
    val action: KmmCommandAction,
    val authToken: String
)
