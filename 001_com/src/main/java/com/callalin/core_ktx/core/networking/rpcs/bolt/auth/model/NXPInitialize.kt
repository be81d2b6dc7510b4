/*
 * Mutable data holder for initialization values; isPrivacyConsigned defaults to -1, flags to
 * false.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.model

data class NXPInitialize(
    var country: String? = "",
    var isPrivacyConsigned: Int = -1,
    var userArenaRegion: Int = 0,
    var enablePLexLogging: Boolean = false,
    var enableForcePingLogging: Boolean = false
)
