/*
 * Holds serializable room connection details; every field has a default, so keys missing from
 * input decode to null or zero.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _RoomInfo(
    val socketUrl: String? = null,
    val restUrl: String? = null,
    val id: Long = 0,
    val pin: String? = null,
    val janusRoomId: Long = 0,
    val janusRoomPin: String? = null,
    val transaction: String? = null
)
