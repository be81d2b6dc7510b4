/*
 * Serializable color holding separate red, green, blue and alpha integer channels.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class RGBA(
    val r: Int,
    val g: Int,
    val b: Int,
    val a: Int,

)
