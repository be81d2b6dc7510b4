/*
 * Serializable key with its related strings; missing fields decode to empty defaults.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _AutocompleteOptionsContent(
    val key: String = "",
    val related: List<String> = listOf(),
)
