/*
 * Serializable screenshot record with media type, owning user, image file and video URL, all
 * optional.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmScreenShot(
    val mediaType: String? = null,
    val user: KmmUser? = null,
    val imageFile: KmmParseFile? = null,
    val videoURL: String? = null
) : KmmParseObject()
