/*
 * Sends a funds-settlement policy update for the current session. It reads the session's auth
 * credential and the shared request configuration, packs them with the mobile country code, mobile
 * network code and birth value into one put request, and enqueues that request so the parsed
 * response or error reaches the listener.
 */
package com.callalin.core_ktx.policy

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuth
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestManager
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.NXPPutFundsSettlementPolicyRequest
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.NXPPutFundsSettlementPolicyResponse

object NXPFundsSettlement {
    fun putFundsSettlementPolicy(mcc: Int, mnc: Int, birth: String, listener: NXPNetworkCallback<NXPPutFundsSettlementPolicyResponse>) {
        val requestManager = NXPBoltRequestManager()
        // The credential is read at call time, so it reflects whatever session the manager holds
        // when this call is made.
        val authRequestCredential = NXToySessionManager.getInstance().authRequestCredential
        val requestConfiguration = NXPAuth.requestConfiguration

        // The response class tells the manager which type to parse into before calling the
        // listener.
        requestManager.enqueue(
            NXPPutFundsSettlementPolicyRequest(
                authRequestCredential,
                requestConfiguration,
                mcc,
                mnc,
                birth
            ), NXPPutFundsSettlementPolicyResponse::class.java, listener
        )
    }
}
