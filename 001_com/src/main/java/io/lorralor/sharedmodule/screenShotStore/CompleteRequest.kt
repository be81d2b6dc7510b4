package io.lorralor.sharedmodule.screenShotStore

import io.lorralor.sharedmodule.model.S3UploadCompleteInfo
import kotlinx.serialization.Serializable

/**
 * Serialized body carrying a command ID and its list of S3UploadCompleteInfo entries.
 */
@Serializable
internal data class CompleteRequest(
	val commandID: String,
	val uploadInfoList: List<S3UploadCompleteInfo>
)
