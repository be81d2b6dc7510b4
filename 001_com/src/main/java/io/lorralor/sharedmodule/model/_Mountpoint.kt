package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.manager.KmmParseCloud
import kotlinx.serialization.Serializable

/**
 * Mount point class.
 *
 * @property US The mount point in US.
 * @property EU The mount point in EU.
 * @property KR The mount point in KR.
 */
@Serializable
public data class _Mountpoint(
    public val US: _MountpointInfo? = null,
    public val EU: _MountpointInfo? = null,
    public val KR: _MountpointInfo? = null
): Any() {
    /**
     * Each region key holds its nested map, or null when that region is unset, before the whole
     * map goes through KmmParseCloud.notNullParams.
     */
    public fun toMap(): Map<String, Any?> {
        return KmmParseCloud.notNullParams(mapOf(
            "US" to US?.toMap(),
            "EU" to EU?.toMap(),
            "KR" to KR?.toMap()
        )) ?: emptyMap()
    }
}
