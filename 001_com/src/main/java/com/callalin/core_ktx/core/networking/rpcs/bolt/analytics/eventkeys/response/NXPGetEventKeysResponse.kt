/*
 * Models the getEventKeys reply as an optional result set. That set holds the project id, the
 * event keys for each vendor and the marketing tool flags, decoded with common crypto like its
 * request.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.response

import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model.NXPEventKeysInfo
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model.NXPMarketingToolInfo

data class NXPGetEventKeysResponse(
    val result: ResultSet? = null
): NXPBoltResponseBase() {

    override val cryptoType: NXPCryptoType
        get() = NXPCryptoType.COMMON

    /**
     * Every field defaults to null, so callers must null-check each one before use.
     */
    data class ResultSet(
        val projectId: String? = null,
        val eventKeys:List<NXPEventKeysInfo>? = null,
        val marketingTool: NXPMarketingToolInfo? = null
    )
}
