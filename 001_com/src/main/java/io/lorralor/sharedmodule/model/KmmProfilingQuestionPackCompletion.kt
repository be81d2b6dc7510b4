/*
 * Serializable completion record that wraps an optional profiling question pack; equality and
 * hashing depend only on that pack.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmProfilingQuestionPackCompletion (
    val profilingQuestionPack: KmmProfilingQuestionPack? = null,
) : KmmParseObject() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KmmProfilingQuestionPackCompletion) return false

        if (profilingQuestionPack != other.profilingQuestionPack) return false

        return true
    }

    /**
     * Null maps to 0, so two completions without a pack are equal and hash alike.
     */
    override fun hashCode(): Int {
        return profilingQuestionPack?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "KmmProfilingQuestionPackCompletion(profilingQuestionPack=$profilingQuestionPack)"
    }
}
