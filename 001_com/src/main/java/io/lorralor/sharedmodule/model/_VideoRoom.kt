/*
 * Serializable holder of up to three optional _RoomInfo entries, with a helper that lists which
 * ones are present.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _VideoRoom(
    val US: _RoomInfo? = null,
    val EU: _RoomInfo? = null,
    val KR: _RoomInfo? = null
) {
    /**
     * Checks the fields in the fixed order US, EU, KR; for example, only EU and KR set gives
     * ["EU", "KR"], and none set gives an empty list.
     */
    fun notNullKeys(): List<String> {
        val keys = mutableListOf<String>()
        if(this.US != null) keys.add("US")
        if(this.EU != null) keys.add("EU")
        if(this.KR != null) keys.add("KR")
        return keys.toList()
    }
}
