/*
 * Serializable duration and URL pair; each defaults to null, so decoded input may omit either.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmLocalRecording(
    val duration: Int? = null,
    val url: String? = null
)
