/*
 * Serializable holder of four optional _TotalEarnings values; fields missing from input default to
 * null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _UpcomingCredits(
    val bank: _TotalEarnings? = null,
    val other: _TotalEarnings? = null,
    val paypal: _TotalEarnings? = null,
    val amazon: _TotalEarnings? = null
)
