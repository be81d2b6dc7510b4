/*
 * Rebuilds store transactions from the subscriptions the vendor reports, then filters and updates
 * them for the user named in the restore params. createTransactions turns each vendor purchase
 * into a mutable transaction that is either already tied to a stamp id or left in a recovery
 * state. deliveryCompletion keeps only that user's completed payments.
 * skipSubscriptionLinkWhenActivated asks the stamp service for the user's subscriptions and
 * changes the matching transactions in place, so callers see the changes in the list objects they
 * passed in.
 */
package com.callalin.platform.ui.store.billing.restore

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreLog.StoreFeatureKey
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import com.callalin.platform.ui.store.vendor.common.NUIPromotionVendor
import com.callalin.platform.ui.store.vendor.common.NUISubscriptionVendor

internal class NUISubscriptionRestoreHelper(private val params: NUIRestoreParams) {
    internal suspend fun createTransactions(): List<NUIStoreMutableTransaction> {
        // Returns an empty list when the current vendor cannot query subscriptions.
        val vendor = NUIVendorHolder.get.vendor as? NUISubscriptionVendor ?: return listOf()

        vendor.querySubscriptions().onSuccess { purchases ->
            if (purchases.isNotEmpty()) {
                NUIStoreLog.i(
                    Store.RESTORE,
                    "callback querySubscriptions.",
                    mapOf(StoreFeatureKey.StoreVendorPurchase to purchases.toString()),
                )
            }
            // This return leaves createTransactions with the mapped list, so the empty list at the
            // end is reached only when the subscription query fails.
            return purchases.map { purchase ->
                val restoreToken = purchase.restoreToken
                val promotionVendor = vendor as? NUIPromotionVendor
                // True only when the vendor also implements NUIPromotionVendor and reports a
                // promotion type for this purchase.
                val isPromotionRestore: Boolean = promotionVendor?.getPromotionType(purchase) != null

                // A non-promotion purchase whose token matches regex becomes VendorPurchased, with
                // the token as its stamp id. Any other purchase, such as a promotion or one with
                // an empty token, becomes RecoverInitialized and carries the restore params so it
                // can be recovered later.
                if (isPromotionRestore.not() && restoreToken.isNotEmpty() && restoreToken.contains(regex)) {
                    NUIStoreMutableTransaction(NUIStoreTransactionStatus.VendorPurchased).apply {
                        userId = params.userId
                        stampId = restoreToken
                        vendorPurchase = purchase
                        vendorCountryCode = NUIVendorHolder.get.vendor.countryCode
                        NUIStoreLog.i(
                            Store.RESTORE,
                            "in createTransaction, Vendor Restore(subscriptionId).",
                            mapOf(StoreFeatureKey.StoreTransaction to toString()),
                        )
                    }
                } else {
                    NUIStoreMutableTransaction(NUIStoreTransactionStatus.RecoverInitialized).apply {
                        restoreParams = params
                        vendorPurchase = purchase
                        vendorCountryCode = NUIVendorHolder.get.vendor.countryCode
                        NUIStoreLog.i(
                            Store.RESTORE,
                            "in createTransaction, Vendor Restore(unknown).",
                            mapOf(StoreFeatureKey.StoreTransaction to toString()),
                        )
                    }
                }
            }
        }

        return listOf()
    }

    internal fun deliveryCompletion(transactions: List<NUIStoreMutableTransaction>): List<NUIStoreMutableTransaction> {
        // Keeps input order and drops every other transaction. For example, of three transactions
        // where only one is PaymentCompleted with a matching userId, only that one is returned,
        // and an empty list gives an empty list.
        return transactions.mapNotNull { given ->
            val isDeliveryUser: Boolean = given.status == NUIStoreTransactionStatus.PaymentCompleted && given.userId == params.userId
            if (isDeliveryUser) {
                given
            } else {
                null
            }
        }
    }

    internal suspend fun skipSubscriptionLinkWhenActivated(transactions: List<NUIStoreMutableTransaction>) {
        // An empty list skips the network call, because there would be nothing to match.
        if (transactions.isEmpty()) {
            return
        }

        NXPStampApiService().subscriptions(
            NXPStampApi.Sdk(
                NXPStampApi.SdkApi.Subscriptions(
                    NUIStore.ticket,
                    params.userId,
                ),
            ),
        ).onSuccess { result ->
            NUIStoreLog.dd("[get subscriptions - success] response:$result")
            // A transaction matches when its originalId is non-empty and "packageName:originalId"
            // appears inside the subscription key.
            result.subscriptions.forEach { item ->
                val findTransaction = transactions.find { it.originalId.isNullOrEmpty().not() && item.subscriptionKey.contains("${NUIStore.packageName}:${it.originalId}") }
                // Stops at the first subscription without a matching transaction.
                findTransaction ?: return

                // The server's userId replaces the transaction's own, so a later
                // deliveryCompletion filter compares against this value.
                findTransaction.userId = item.userId
                findTransaction.status = NUIStoreTransactionStatus.Purchased
                findTransaction.servicePayload = item.servicePayload
                NUIStoreLog.i(
                    Store.RESTORE,
                    "in skipSubscriptionLinkWhenActivatedWithUserId, update vendor subscription.",
                    mapOf(StoreFeatureKey.StoreTransaction to findTransaction.toString()),
                )
            }
        }.onFailure { error ->
            val nxpError = error as NXPError
            NUIStoreLog.e(Store.RESTORE, "[subscriptions - fail]", mapOf(StoreFeatureKey.StoreError to nxpError.toJsonString().toString()))
        }
    }

    /**
     * The regex is built once, using the market type that NUIStore holds when the companion is
     * first initialized.
     */
    companion object {
        // Restore token format of a subscription stamp id, ending with the current market type.
        val regex = "^s[0-9]{13}:[0-9a-zA-Z]{32}:${NUIStore.marketType}$".toRegex()
    }
}
