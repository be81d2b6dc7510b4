/*
 * Serializable pair of optional type and url strings, both null when absent from decoded data.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _TestSettiongDetail (
    val type: String? = null,
    val url: String? = null
)
