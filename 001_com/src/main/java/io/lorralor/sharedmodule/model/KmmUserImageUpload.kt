/*
 * Serializable upload record holding an optional question id and media type.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmUserImageUpload(
    val questionId: String? = null,
    val mediaType: String? = null
) : KmmParseObject()
