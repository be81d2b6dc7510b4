/*
 * Serializable holder of nullable possible and correct strings; unlike its neighbours, it has no
 * supertype.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmSpellCheck(
    val possible: List<String>? = null,
    val correct: String? = null
)
