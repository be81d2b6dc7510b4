/*
 * Serializable holder of an upload id, key and URL, all required strings.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class S3UploadUrl(
    val uploadId : String,
    val key : String,
    val url : String,
)
