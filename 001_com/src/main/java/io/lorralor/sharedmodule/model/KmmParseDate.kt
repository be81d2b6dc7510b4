/*
 * Wraps an ISO-8601 string, setting epoch to its seconds, or 0 if null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmParseDate(val iso: String? = null) {
    var epoch: Long = 0
    init {
        if(iso != null) {
            epoch = kotlinx.datetime.Instant.parse(iso).epochSeconds
        }
    }
}
