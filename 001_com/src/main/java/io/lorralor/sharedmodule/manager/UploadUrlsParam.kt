/*
 * Serializable parameters carrying a feedback id, session id and file count.
 */
package io.lorralor.sharedmodule.manager

import kotlinx.serialization.Serializable

@Serializable
internal data class UploadUrlsParam(
    val quickFeedbackId: String,
    val sessionId: String,
    val fileCount: Int,
)
