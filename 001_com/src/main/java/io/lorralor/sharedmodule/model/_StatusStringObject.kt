/*
 * Serializable holder for nullable status, required and completed strings, each defaulting to
 * empty.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _StatusStringObject(
    val status: String? = "",
    val required: String? = "",
    val completed: String? = ""
)
