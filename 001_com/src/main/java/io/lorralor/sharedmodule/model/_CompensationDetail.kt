/*
 * Groups required, optional and total compensation entries under one currency, summing the
 * optional amounts into a float when an instance is built.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _CompensationDetail(
    val currency: String? = null,
    val required: _Compensation? = null,
    val optional: List<_Compensation>? = null,
    val total: _Compensation? = null
) {

    /**
     * Declared outside the constructor, so data-class equality and copying ignore it.
     */
    var totalOptionalCompensation: Float = 0f

    init {
        // A null amount adds zero; a non-numeric amount string makes toFloat throw.
        optional?.forEach { totalOptionalCompensation += it.compensation?.toFloat() ?: 0f }
    }
}
