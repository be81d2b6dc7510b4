/*
 * Serializable chatbot task that points to its chat project by id and has start and end times.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmAIChatbotTask(
    val title: String,
    val chatProjectId: String,
    val startAt: String,
    val endAt: String? = null,
    val isFinished: Boolean,
): KmmParseObject()
