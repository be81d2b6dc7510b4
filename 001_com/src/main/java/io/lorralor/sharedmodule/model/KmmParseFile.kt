/*
 * Serializable wrapper holding only an optional file url, defaulting to null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmParseFile(val url: String? = null)
