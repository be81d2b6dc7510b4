/*
 * Serializable survey-section asset holding its section, plain and localized descriptions, and
 * optional image or video URLs plus image size, all defaulting to null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmSectionAsset(
    val section: KmmSurveySection? = null,
    val desc: String? = null,
    val localizedDesc: _LocalizedStrings? = null,
    val attachedImageURL: String? = null,
    val attachedVideoURL: String? = null,
    val attachedVideoThumbnailURL: String? = null,
    val attachedImageSize: List<Int>? = null,
) : KmmParseObject() {
    // Serialized, but not part of equals/hashCode/toString/copy
    var indexInDataObjects: Int? = null

    /**
     * Returns plain desc as is; localizedDesc is never consulted.
     */
    fun getLocalizedDescText(): String? = desc
}
