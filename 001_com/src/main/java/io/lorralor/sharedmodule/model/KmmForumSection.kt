/*
 * Serializable forum section record whose isAvailableNow property reports whether the section's
 * optional start date has already passed.
 */
package io.lorralor.sharedmodule.model

import kotlinx.datetime.Clock
import kotlinx.serialization.Serializable

@Serializable
data class KmmForumSection(
    val creator: KmmUser? = null,
    val sectionName: String? = null,
    val sectionDesc: String? = null,
    val campaign: KmmCampaign? = null,
    val startAvailable: KmmParseDate? = null,
    val adminOnlyPosting: Boolean = false,
    val isDeleted: Boolean = false,
    val isPrivate: Boolean = false,
    val isSuspended: Boolean = false,
    val postCount: Int = 0,
    val sequence: Int = 0,
    val toParticipants: List<String>? = null,
): KmmParseObject() {
    val isAvailableNow: Boolean get() {
        if (startAvailable != null) {
            val asset = Clock.System.now()
            // Strictly greater, so a section whose start equals the current epoch second still
            // counts as unavailable.
            if (asset.epochSeconds > startAvailable.epoch) {
                return true
            }
        }
        else {
            // A section with no start date is available at once.
            return true
        }

        return false
    }
}
