package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * A single image or video asset.
 */
@Serializable
data class KmmImageAsset(
    val image: KmmParseFile? = null,
    val imageThumb: KmmParseFile? = null,
    val size: List<Int>? = null,
    val mediaType: String? = null,
    val sequence: Int = 0,
    val isDeleted: Boolean = false,
    val videoURL: String? = null,
) : KmmParseObject()
