/*
 * Requests a subscription issue from the Stamp API for the transaction's first product. On success
 * it stores the returned subscription id as the transaction's stampId, along with the encrypted
 * user id. A service failure, or a success with an empty subscription id, is thrown as a store
 * error, so process either updates the transaction or throws. The issue type defaults to Normal
 * and is sent as its raw value.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampIssueType
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

/**
 * 구독 결제를 진행할 수 있도록 Stamp에 stampId를 발급받습니다.
 */
internal class SubscriptionIssueState(
    override val transaction: NUIStoreMutableTransaction,
    private val issueType: NXPStampIssueType = NXPStampIssueType.Normal
) : NUIOrderState {
    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to subscription issue at stamp. issueType:${issueType}")
        // Only the first product is used, and an empty product list fails before any network call
        // is made.
        val product = transaction.products.firstOrNull() ?: throw NUIStoreErrors.billingParameterInvalidError("in SubscriptionIssueState, transaction.products is empty.")

        // Arguments are positional: the store-wide ticket, client id, package name and market type
        // come from NUIStore, while the user, product and payload fields come from the
        // transaction.
        val subscriptionIssue = NXPStampApi.SdkApi.SubscriptionIssue(
            NUIStore.ticket,
            NUIStore.clientId,
            NUIStore.packageName,
            transaction.userId,
            "toy",
            NUIStore.marketType,
            product.productId,
            issueType.rawValue,
            transaction.csMeta,
            transaction.servicePayload,
            transaction.stampPayload,
        )
        val stamp = NXPStampApi.Sdk(subscriptionIssue)
        val response = NXPStampApiService().subscriptionIssue(stamp)

        response.onSuccess {
            NUIStoreLog.dd("[subscription issue - success] response:$it")
            // An empty subscriptionId is rejected even on success, and the transaction is left
            // without a new stampId.
            if (it.subscriptionId.isEmpty()) throw NUIStoreErrors.serverResponseInvalidError()
            // SubscriptionLinkState later refuses to run unless this stampId is non-empty.
            transaction.stampId = it.subscriptionId
            transaction.encryptedUserId = it.encryptedUserId
        }.onFailure {
            NUIStoreLog.i(Store.BILLING, "[subscription issue - fail]", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to (it as NXPError).toJsonString().toString()))
            // Throwing inside onFailure ends process, so the caller receives the stamp error that
            // wraps the service failure.
            throw NUIStoreErrors.stampError(it)
        }
    }

    override val status = NUIStoreTransactionStatus.Issued
    /**
     * With Restore, the name is "Recover" followed by the interface's default name; any other
     * issue type keeps the default name.
     */
    override val stateName = if (issueType == NXPStampIssueType.Restore) "Recover${super.stateName}" else super.stateName
}
