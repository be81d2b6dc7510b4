package com.callalin.core_ktx.core.networking.rpcs.operate.response

import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase

/**
 * Whether a batch notice exists; a fresh instance says none.
 */
class NXPExistBatchNoticeResponse(
    val result: Result = Result()
) : NXPBoltResponseBase() {

    override val cryptoType: NXPCryptoType = NXPCryptoType.COMMON

    data class Result(
        val isExist: Boolean = false
    )
}
