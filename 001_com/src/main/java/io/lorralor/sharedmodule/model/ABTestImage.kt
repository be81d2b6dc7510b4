/*
 * Serializable holder for one image URL, which may be absent and defaults to null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class ABTestImage(
    var url: String? = null
)
