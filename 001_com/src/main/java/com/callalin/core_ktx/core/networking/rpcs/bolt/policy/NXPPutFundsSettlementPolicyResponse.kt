/*
 * Response to the funds settlement policy request: a nullable result holding a policy and an
 * isSubscription integer, tagged PRIVATE.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.policy

import com.callalin.core.push.NXPPolicy
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/** @exclude */
class NXPPutFundsSettlementPolicyResponse(
    val result: ResultSet? = null
): NXPBoltResponseBase() {

    override val cryptoType: NXPCryptoType = NXPCryptoType.PRIVATE

    /**
     * Both fields are mutable and have defaults, so a ResultSet built without arguments holds a
     * default NXPPolicy and an isSubscription of 0.
     */
    data class ResultSet(
        @ExcludeFromDocs var policy: NXPPolicy = NXPPolicy(),
        @ExcludeFromDocs var isSubscription: Int = 0
    )
}
