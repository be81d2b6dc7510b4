/*
 * Holds one serializable choice's text and image data, with every field optional except
 * forceInclude, which defaults to false.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmChoice(
    var text: String? = null,
    val image: String? = null,
    val imageUrl: String? = null,
    val localizedImageUrl: _LocalizedStrings? = null,
    val imageSize: List<Int>? = null,
    val forceInclude: Boolean = false,
    val localizedText: _LocalizedStrings? = null,
) {
    /**
     * Returns text unchanged; localizedText is not read here.
     */
    val localizedChoiceText: String?
        get() = text

    val localizedImageUrlString: String?
        get() = imageUrl
}
