/*
 * Holds one serializable survey section: its layout entries, the id of the section that follows,
 * its ordering number, title and description text, and attached image and video links. Two
 * sections count as equal when all their constructor properties match.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so serialized input that lacks a key still decodes; sectionLayout
 * and nextSectionId are var and can be reassigned after decoding.
 */
@Serializable
data class KmmSurveySection(
    var sectionLayout: List<SectionLayout>? = null,
    var nextSectionId: String? = null,
    val sectionSequence: Int = 0,
    val title: String? = null,
    val desc: String? = null,
    val attachedImageURL: String? = null,
    val attachedVideoURL: String? = null,
    val attachedVideoThumbnailURL: String? = null,
    val attachedImageSize: List<String>? = null,
    val localizedTitle: _LocalizedStrings? = null,
    val localizedDesc: _LocalizedStrings? = null
) : KmmParseObject() {
    // Returns the plain description; localizedDesc is not applied.
    fun getLocalizedDesc(): String?{
        return desc
    }

    // Returns the plain title; localizedTitle is not applied.
    fun getLocalizedTitle(): String?{
        return title
    }

    /**
     * Compares exactly the eleven constructor properties, so state inherited from KmmParseObject
     * never affects the result; list properties compare element by element through each element's
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KmmSurveySection) return false

        if (sectionLayout != other.sectionLayout) return false
        if (nextSectionId != other.nextSectionId) return false
        if (sectionSequence != other.sectionSequence) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (attachedImageURL != other.attachedImageURL) return false
        if (attachedVideoURL != other.attachedVideoURL) return false
        if (attachedVideoThumbnailURL != other.attachedVideoThumbnailURL) return false
        if (attachedImageSize != other.attachedImageSize) return false
        if (localizedTitle != other.localizedTitle) return false
        if (localizedDesc != other.localizedDesc) return false


        return true
    }
}
