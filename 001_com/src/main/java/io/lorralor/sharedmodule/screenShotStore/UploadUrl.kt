/*
 * Serializable record pairing an upload id and key with a URL string.
 */
package io.lorralor.sharedmodule.screenShotStore

import kotlinx.serialization.Serializable

@Serializable
data class UploadUrl (val uploadId: String, val key: String, val url: String)
