/*
 * Asks whether a batch notice exists for a community and reports the answer through a callback,
 * not a suspend Result. Each call builds a new NXPBoltRequestManager and a request carrying the
 * session's auth credential and NXPAuth's request configuration.
 */
package com.callalin.core_ktx.operate.batchnotice

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuth
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestManager
import com.callalin.core_ktx.core.networking.rpcs.operate.request.NXPExistBatchNoticeRequest
import com.callalin.core_ktx.core.networking.rpcs.operate.response.NXPExistBatchNoticeResponse

class NXPBatchNotice {
    companion object{
        fun fetchBatchNotice(
            communityId: Long,
            callback: NXPNetworkCallback<NXPExistBatchNoticeResponse>
        ){
            val networkManager = NXPBoltRequestManager()
            networkManager.enqueue(
                nxpRequest = NXPExistBatchNoticeRequest(
                    authRequestCredential = NXToySessionManager.getInstance().authRequestCredential,
                    requestConfiguration = NXPAuth.requestConfiguration,
                    communityId = communityId
                ),
                responseType = NXPExistBatchNoticeResponse::class.java,
                callback = callback
            )
        }
    }
}
