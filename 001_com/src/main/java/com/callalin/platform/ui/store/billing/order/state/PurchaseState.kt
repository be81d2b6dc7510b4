/*
 * Submits a validated purchase receipt to the stamp server and records the returned stamp token on
 * the shared mutable transaction. Processing first rejects a transaction whose stamp id or
 * purchase data is empty, then builds the request from the store ticket, those two values and the
 * raw delivery type. A success with a non-empty token mutates the transaction for later states. A
 * failure is logged, and certain error codes force-consume the vendor purchase before the error is
 * rethrown as a stamp error, ending processing.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampDeliveryType
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampPurchaseResponse
import com.callalin.core_ktx.store.NXPStampErrorCodeConstants
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIForceConsumeState
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

internal class PurchaseState(
    override val transaction: NUIStoreMutableTransaction,
    private val deliveryType: NXPStampDeliveryType,
) : NUIOrderState, NUIForceConsumeState {

    /**
     * Status this state reports while the order moves through its states.
     */
    override val status = NUIStoreTransactionStatus.Purchased

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to purchase at stamp.")

        val stampId = transaction.stampId
        val purchaseData = transaction.purchaseData

        // Both values are required by the request built below, so an empty one stops the order
        // before any network call.
        if (stampId.isEmpty() || purchaseData.isEmpty()) {
            NUIStoreLog.i(
                Store.BILLING,
                "[purchase - failed] Parameter is invalid. stampId:${stampId}, purchaseData:${purchaseData}",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to transaction.toString())
            )
            throw NUIStoreErrors.billingParameterInvalidError(
                "Parameter is invalid. stampId:${stampId}, purchaseData:${purchaseData}"
            )
        }

        val sdk = NXPStampApi.Sdk(
            NXPStampApi.SdkApi.Purchase(NUIStore.ticket, stampId, purchaseData, deliveryType.rawValue)
        )

        NXPStampApiService().purchase(sdk)
            .onSuccess { response: NXPStampPurchaseResponse ->
                NUIStoreLog.dd("[purchase - success] response:${response}")
                // An empty token counts as a bad server response: the transaction keeps its
                // previous token and the thrown error leaves process.
                when (response.stampToken.isEmpty()) {
                    true -> throw NUIStoreErrors.serverResponseInvalidError()
                    else -> transaction.stampToken = response.stampToken
                }
            }.onFailure {
                // The failure is read as an NXPError so its error code can be matched below.
                val error = it as NXPError
                NUIStoreLog.i(
                    Store.BILLING,
                    "[purchase - fail]",
                    mapOf(NUIStoreLog.StoreFeatureKey.StoreError to error.toJsonString().toString())
                )

                // Only the listed codes force-consume, and there is no else branch. For example,
                // PurchaseCanceled force-consumes and then throws, while any other code skips
                // straight to the throw.
                when (error.errorCode) {
                    NXPStampErrorCodeConstants.AlreadyConsumedReceipt.rawValue,
                    NXPStampErrorCodeConstants.PurchaseCanceled.rawValue,
                    NXPStampErrorCodeConstants.InvalidTransactionFlow.rawValue,
                    NXPStampErrorCodeConstants.ExceedLimitPurchase.rawValue,
                    NXPStampErrorCodeConstants.RefundCompleted.rawValue -> {
                        NUIStoreLog.i(
                            Store.BILLING,
                            "Receipt is invalid. force consume.",
                            mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to transaction.toString())
                        )
                        // Consumes using the vendor token, not the stamp token, so the store-side
                        // purchase is cleared even though stamping failed.
                        handleForceConsume(transaction.vendorToken)
                    }
                }

                // Reached for every failure code, so process always ends in an error after a
                // failed request.
                throw NUIStoreErrors.stampError(error)
            }
    }
}
