/*
 * Serializable record of an upload's id, key and tag; eTag is read and written under the name
 * "ETag".
 */
package io.lorralor.sharedmodule.screenShotStore

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UploadInfo (val uploadId: String, val key: String, @SerialName("ETag") val eTag: String)
