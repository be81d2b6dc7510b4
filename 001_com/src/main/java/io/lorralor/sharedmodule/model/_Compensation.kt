/*
 * Serializable compensation entry holding type, currency and amount as text, all optional.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _Compensation(
    val type: String? = null,
    val currency: String? = null,
    val compensation: String? = null,
    )
