/*
 * Serializable record linking a question id to its answer strings.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmAnswer(
    var questionId: String? = null,
    var answers: List<String>? = null
)
