/*
 * Serializable sequence holding nullable item strings, a condition string, and sTrue and sFalse
 * strings, all defaulting to null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmSectionSequence(
    val sectionId: String? = null,
    val items: List<String>? = null,
    val condition: String? = null,
    val sTrue: String? = null,
    val sFalse: String? = null,
)
