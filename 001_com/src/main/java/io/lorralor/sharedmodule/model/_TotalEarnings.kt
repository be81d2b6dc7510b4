/*
 * Serializable usd and krw Float totals, each falling back to 0.0 when absent during decoding.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _TotalEarnings (
    val usd: Float = 0.0f,
    val krw: Float = 0.0f
)
