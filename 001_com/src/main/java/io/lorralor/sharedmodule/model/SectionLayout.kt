/*
 * Mutable serializable holder whose question, item and grids fields default to null when missing
 * from input.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class SectionLayout(
        var question: String? = null,
        var item: String? = null,
        var grids: List<String>? = null)
