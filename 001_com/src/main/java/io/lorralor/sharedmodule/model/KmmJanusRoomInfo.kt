/*
 * Holds decoded room connection settings and resolves per-region data: location picks one
 * video-room entry, while the mountpoint hosts of all three regions are gathered into one map.
 */
package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.manager.KmmParseCloud
import kotlinx.serialization.Serializable

/**
 * Fields absent from the decoded input take these defaults, so location becomes "US" and screen
 * sharing stays allowed.
 */
@Serializable
data class KmmJanusRoomInfo(
    val stunUrlStr: String? = null,
    val bucketName: String? = null,
    val recordingPath: String? = null,
    val location: String = "US",
    val videoroomInfo: _VideoRoom? = null,
    val textroomInfo: _RoomInfo? = null,
    val mountpointInfo: _Mountpoint? = null,
    val otherDevicesExist: Boolean = false,

    val id: Long = 0L,
    val pin: String? = null,
    val socketUrl: String? = null,
    val restUrl: String? = null,
    val apiToken: String? = null,
    val videoType: String? = null,
    val janusArchiveId: String? = null,
    val projectId: String? = null,

    val blockEmulator: Boolean = false,
    val isUserInRoom: Boolean = false,
    val isMicrophoneAllowed: Boolean = false,
    val precallSessionId: String? = null,
    val isScreenshareAllowed: Boolean = true
) {
    // Unknown locations fall back to the US room.
    fun myLocationVideoRoom(): _RoomInfo? {
        // Matching is exact and case-sensitive, so "eu" gets the US room; a null videoroomInfo
        // yields null for every location.
        return when(location) {
            "EU" -> videoroomInfo?.EU
            "KR" -> videoroomInfo?.KR
            else -> videoroomInfo?.US
        }
    }

    fun getIPDic(): Map<String, String> {
        // Hosts may be null, and the helper returns a map typed with non-null strings.
        return KmmParseCloud.filterNotNullValues(
            mapOf(
                "US" to mountpointInfo?.US?.host,
                "EU" to mountpointInfo?.EU?.host,
                "KR" to mountpointInfo?.KR?.host
            )
        )
    }
}
