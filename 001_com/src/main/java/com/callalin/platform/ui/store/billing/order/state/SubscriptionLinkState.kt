/*
 * Completes a subscription purchase by sending the transaction's stampId and purchaseData to the
 * Stamp link API, then writes the returned user id and subscription id back into the transaction.
 * It needs both values filled in by earlier states, as SubscriptionIssueState does for stampId. An
 * empty value stops it before any network call. Service failures, and responses that lack either
 * id, are thrown as store errors, and the state reports Purchased status.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

/**
 * 구독 결제를 완료하기 위해 Stamp에 stampId와 purchaseData를 전달합니다.
 */
internal class SubscriptionLinkState(override val transaction: NUIStoreMutableTransaction) : NUIOrderState {
    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to subscription link at stamp.")
        val stampId = transaction.stampId
        val purchaseData = transaction.purchaseData
        // Both values are checked together, so a non-empty stampId with an empty purchaseData
        // still fails. Both values are logged and included in the error message.
        if (stampId.isEmpty() || purchaseData.isEmpty()) {
            NUIStoreLog.i(Store.BILLING, "[purchase - failed] Parameter is invalid. stampId:$stampId, purchaseData:$purchaseData", mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to transaction.toString()))
            throw NUIStoreErrors.billingParameterInvalidError("Parameter is invalid. stampId:$stampId, purchaseData:$purchaseData")
        }

        val params = NXPStampApi.Sdk(
            NXPStampApi.SdkApi.SubscriptionLink(NUIStore.ticket, stampId, purchaseData)
        )
        val response = NXPStampApiService().subscriptionLink(params)

        response.onSuccess {
            NUIStoreLog.dd("[subscription link - success] response:$it")
            // If either id is empty, nothing is written, and the transaction keeps its earlier
            // userId and stampId.
            if (it.userId.isEmpty() || it.subscriptionId.isEmpty()) throw NUIStoreErrors.serverResponseInvalidError()
            transaction.userId = it.userId
            // The stampId sent in the request is replaced by the subscriptionId that the server
            // returns.
            transaction.stampId = it.subscriptionId
        }.onFailure {
            NUIStoreLog.i(Store.BILLING, "[subscription link - fail]", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to (it as NXPError).toJsonString().toString()))
            // Throwing here ends process, and the caller receives a stamp error that wraps the
            // service failure.
            throw NUIStoreErrors.stampError(it)
        }
    }

    override val status = NUIStoreTransactionStatus.Purchased
}
