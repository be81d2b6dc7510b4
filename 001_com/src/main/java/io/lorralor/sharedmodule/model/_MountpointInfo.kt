/*
 * Holds one mountpoint record that kotlinx.serialization can encode and decode, and turns it into
 * a string-keyed map for callers.
 */
package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.manager.KmmParseCloud
import kotlinx.serialization.Serializable

@Serializable
data class _MountpointInfo(
    val id: Long = 0,
    val is_private: Int = 0,
    val audio_port: Int = 0,
    val video_port: Int = 0,
    val host: String? = null,
    val description: String? = null,
    val type: String? = null,
    val region: String? = null,
    val video_rtcp_port: String? = null
) {
    /**
     * Builds a map whose keys match the property names, passes it through
     * KmmParseCloud.notNullParams, and returns an empty map when that call gives back null.
     */
    fun toMap(): Map<String, Any> {
        return KmmParseCloud.notNullParams(
            mapOf(
                "id" to id,
                "host" to host,
                "is_private" to is_private,
                "audio_port" to audio_port,
                "video_port" to video_port,
                "type" to type,
                "video_rtcp_port" to video_rtcp_port,
                "description" to description,
                "region" to region,
            )
        ) ?: emptyMap()
    }
}
