package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * A local image attached to a forum post or comment: its file path and its size (width, height).
 */
@Serializable
data class ForumAttachedFile(
    val path: String,
    val size: List<Int>? = null
)
