package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.S3UploadCompleteInfo
import kotlinx.serialization.Serializable

/**
 * Request body linking completed uploads to a quick feedback id and sid.
 */
@Serializable
data class PostFeedbackRequest(
    val quickFeedbackId: String,
    val sid: String,
    val uploadInfoList: List<S3UploadCompleteInfo>
)
