/*
 * Flags which analytics vendors are enabled, plus the Adjust app token.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model

data class NXPMarketingToolInfo(
    val useFA: Boolean,
    val useNxLog: Boolean,
    val useAdjust: Boolean,
    val adjustAppToken: String
)
