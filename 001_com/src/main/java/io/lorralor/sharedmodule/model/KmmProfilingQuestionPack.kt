/*
 * Serializable model of a profiling question pack: a plain name, optional localized name and
 * description, and a sequence number. Display text is resolved through locale fallbacks, and
 * whether the pack is shown depends on the locale state reported by KmmThinkerDataManager.
 * Equality and hashing cover all four constructor properties, so equal packs hash alike.
 */
package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.manager.KmmThinkerDataManager
import kotlinx.serialization.Serializable

@Serializable
data class KmmProfilingQuestionPack (
    val name: String? = null,
    val localizedName: _LocalizedStrings? = null,
    val localizedDescription: _LocalizedStrings? = null,
    val sequence: Int = 0
) : KmmParseObject() {

    // Localized name for the current locale, then the first localized one, then the plain name
    val localizedPackName: String?
        get() = localizedName?.let { localizedName ->
            localizedName.getCurrentLocaleString() ?: localizedName.getFirstLocalizedString()
        } ?: name

    /**
     * If the user's locale is not localized, the pack is always shown. Otherwise it is shown only
     * when localizedName has a non-blank string for the current locale; a missing localizedName, a
     * null entry or a blank entry such as "  " gives false.
     */
    fun shouldShowAsProfilePack(): Boolean {
        if (!KmmThinkerDataManager.isMyLocaleLocalized()) {
            return true
        }
        localizedName?.let { localizedName ->
            localizedName.getCurrentLocaleString()?.let { currentLocalizedName ->
                if (!currentLocalizedName.isBlank()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Unlike localizedPackName there is no fallback to a plain field, so this is null whenever
     * localizedDescription is null.
     */
    fun localizedDescriptionText(): String? {
        return localizedDescription?.let { localizedDescription ->
            localizedDescription.getCurrentLocaleString() ?: localizedDescription.getFirstLocalizedString()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KmmProfilingQuestionPack) return false

        if (name != other.name) return false
        if (localizedName != other.localizedName) return false
        if (localizedDescription != other.localizedDescription) return false
        if (sequence != other.sequence) return false

        return true
    }

    override fun hashCode(): Int {
        // hashCode on a nullable value returns 0 for null, so absent fields add 0 before the
        // multiply by 31.
        var result = name.hashCode()
        result = 31 * result + localizedName.hashCode()
        result = 31 * result + localizedDescription.hashCode()
        result = 31 * result + sequence.hashCode()
        return result
    }

    override fun toString(): String {
        return "KmmProfilingQuestionPack(name=$name, localizedName=$localizedName, localizedDescription=$localizedDescription, sequence=$sequence)"
    }
}
