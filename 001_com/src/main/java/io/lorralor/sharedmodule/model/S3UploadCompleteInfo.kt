/*
 * Serializable record of an upload id, key and tag; the tag field maps to the serialized name
 * "ETag".
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class S3UploadCompleteInfo(
    val uploadId : String,
    val key : String,
    @SerialName(value = "ETag")
    val eTag : String
)
