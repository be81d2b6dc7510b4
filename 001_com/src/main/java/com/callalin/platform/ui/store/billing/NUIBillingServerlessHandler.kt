package com.callalin.platform.ui.store.billing

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreLog.StoreFeatureKey

// Internal handler class, not part of the public API.
internal class NUIBillingServerlessHandler {

    /**
     * Sends the given StampToken to the Stamp Server via the finish API.
     *
     * @param stampToken StampToken to send to the Stamp Server
     * @return a [Result] holding `Unit` on success, or the store error on failure
     */
    suspend fun finish(stampToken: String): Result<Unit> {
        // An empty token is rejected locally, so no request reaches the Stamp Server.
        return if (stampToken.isEmpty()) {
            Result.failure(NUIStoreErrors.billingParameterInvalidError("StampToken is empty."))
        } else {
            val server = NXPStampApi.Server(
                NXPStampApi.ServerApi.Finish(
                    NUIStore.ticket,
                    stampToken
                )
            )
            val api = NXPStampApiService()
            val response = api.finish(server)
            // Both outcomes are only logged here. The returned Result is built separately below
            // from the same response.
            response.onSuccess {
                NUIStoreLog.dd("[finish - success]")
            }.onFailure {
                val nxError = it as NXPError
                NUIStoreLog.i(Store.BILLING, "[finish - fail]", mapOf(StoreFeatureKey.StoreError to nxError.toJsonString().toString()))
            }
            if (response.isFailure) {
                // Failures are rewrapped as a stamp store error. On success the response payload
                // is dropped and only Unit is returned.
                Result.failure(NUIStoreErrors.stampError(response.exceptionOrNull() as NXPError))
            } else {
                Result.success(Unit)
            }
        }
    }

}
