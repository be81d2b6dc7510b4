/*
 * Serializable holder for a single mutable objectId.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class SurveyQuestion(
    var objectId: String? = null
)
