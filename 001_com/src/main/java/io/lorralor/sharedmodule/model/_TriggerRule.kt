/*
 * Serializable rule with optional type, where a missing activationTime decodes as 0 and a missing
 * activationSession as 1.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _TriggerRule (
    val type: String? = null,
    val activationTime: Int = 0,
    val activationSession: Int = 1
)
