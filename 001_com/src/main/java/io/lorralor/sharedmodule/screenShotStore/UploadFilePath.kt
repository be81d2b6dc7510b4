/*
 * Serializable pairing of a command ID with its file paths.
 */
package io.lorralor.sharedmodule.screenShotStore

import kotlinx.serialization.Serializable

@Serializable
internal data class UploadFilePath(
    val commandID: String,
    val fileList: List<String>
)
