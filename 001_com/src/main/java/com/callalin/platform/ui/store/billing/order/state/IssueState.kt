/*
 * Issues a stamp for the purchase by calling the stamp service's issue API, and reports the Issued
 * status. The request combines the transaction's first product and its fields with store-wide
 * values from NUIStore. On success, the returned stampId and encryptedUserId are written onto the
 * transaction, where DeliveryCheckState later reads the stampId. An empty stampId or a failed call
 * is turned into a thrown store error.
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
import com.callalin.platform.ui.store.NUIStoreLog.StoreFeatureKey
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

internal class IssueState(
    override val transaction: NUIStoreMutableTransaction,
    private val issueType: NXPStampIssueType
) : NUIOrderState {

    override val status: NUIStoreTransactionStatus
        get() = NUIStoreTransactionStatus.Issued

    /**
     * For the Restore issue type the inherited state name gets a "Recover" prefix; every other
     * type keeps the inherited name unchanged.
     */
    override val stateName: String
        get() = when (issueType) {
            NXPStampIssueType.Restore -> "Recover" + super.stateName
            else -> super.stateName
        }

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to issue at stamp. issueType:${issueType}")

        // Only the first product is sent, and an empty product list throws before any network call
        // is made.
        val purchaseProduct = transaction.products.firstOrNull() ?: run {
            throw NUIStoreErrors.billingParameterInvalidError("in IssueState, transaction.products is empty.")
        }

        // Ticket, clientId, packageName and marketType come from NUIStore, the rest comes from the
        // transaction or its first product; the issue type is sent as its rawValue.
        val param = NXPStampApi.Sdk(
            api = NXPStampApi.SdkApi.Issue(
                ticket = NUIStore.ticket,
                clientId = NUIStore.clientId,
                packageName = NUIStore.packageName,
                userId = transaction.userId,
                userType = "toy",
                marketType = NUIStore.marketType,
                productId = purchaseProduct.productId,
                issueType = issueType.rawValue,
                productName = purchaseProduct.name,
                price = purchaseProduct.price,
                productMeta = purchaseProduct.meta,
                gameMeta = transaction.csMeta,
                servicePayload = transaction.servicePayload,
                stampPayload = transaction.stampPayload,
                presentFlag = transaction.presentFlag,
                presentMeta = transaction.presentMeta,
                inflowPath = transaction.inflowPath,
                quantity = purchaseProduct.quantity,
                cartId = transaction.cartId
            )
        )

        NXPStampApiService().issue(param).onSuccess {
            NUIStoreLog.dd("[issue - success] response:${it}")
            // An empty stampId in the response is rejected, so transaction.stampId is never
            // overwritten with an empty value that DeliveryCheckState would refuse.
            if (it.stampId.isEmpty()) {
                throw NUIStoreErrors.serverResponseInvalidError()
            }
            transaction.stampId = it.stampId
            transaction.encryptedUserId = it.encryptedUserId
        }.onFailure {
            // The failure is treated as an NXPError, logged as JSON and rethrown wrapped as a
            // stamp error.
            val error = it as NXPError
            NUIStoreLog.i(Store.BILLING, "[issue - fail]", mapOf(StoreFeatureKey.StoreError to error.toJsonString().toString()))
            throw NUIStoreErrors.stampError(error = error)
        }
    }
}
