/*
 * Builds restore transactions from two sources: purchases the store vendor still reports, and
 * stamps the stamp server returns for the user. createTransactions sorts each vendor purchase by
 * its restore token. delivery turns valid server stamps into PaymentCompleted purchases and,
 * unless deliveryVersion is 1, passes them through NUIBillingDeliverer. deliveryCompletion then
 * keeps only transactions whose userId matches. The params given at construction supply the user
 * id and the restore params for these steps.
 */
package com.callalin.platform.ui.store.billing.restore

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampRestoreResponse
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIBillingTransactionType
import com.callalin.platform.ui.store.model.NUIPurchaseProduct
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import com.callalin.platform.ui.store.vendor.common.NUIPromotionVendor
import java.util.LinkedList
import kotlin.math.max

internal class NUIPurchaseRestoreHelper(private val params: NUIRestoreParams) {
    internal suspend fun createTransactions(): List<NUIStoreMutableTransaction> {
        val vendor = NUIVendorHolder.get.vendor
        // A failed vendor query yields no transactions and is not logged.
        val purchases = vendor.queryPurchases().getOrElse {
            return emptyList()
        }

        if (purchases.isNotEmpty()) {
            NUIStoreLog.i(
                category = Store.RESTORE,
                message = "callback queryPurchases.",
                features = mapOf(NUIStoreLog.StoreFeatureKey.StoreVendorPurchase to purchases.toString())
            )
        }

        return purchases.map { purchase ->
            val stampId = purchase.restoreToken
            // Vendors that are not promotion vendors give a null promotion type here.
            val promotionType = (vendor as? NUIPromotionVendor)?.getPromotionType(purchase)
            // A purchase counts as a stamp restore only with no promotion type and a token that
            // fully matches the regex. Anything else becomes a RecoverInitialized transaction
            // carrying the restore params instead of a stamp id.
            if (promotionType == null && stampId.length > 0 && regex.matches(stampId)) {
                NUIStoreMutableTransaction(NUIStoreTransactionStatus.VendorPurchased).apply {
                    this.stampId = stampId
                    this.vendorPurchase = purchase
                    this.vendorCountryCode = NUIVendorHolder.get.vendor.countryCode
                }.also {
                    NUIStoreLog.i(
                        category = Store.RESTORE,
                        message = "in createTransaction, Vendor Restore(stampId).",
                        features = mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to it.toString())
                    )
                }
            } else {
                NUIStoreMutableTransaction(NUIStoreTransactionStatus.RecoverInitialized).apply {
                    this.restoreParams = this@NUIPurchaseRestoreHelper.params
                    this.vendorPurchase = purchase
                    this.vendorCountryCode = NUIVendorHolder.get.vendor.countryCode
                }.also {
                    NUIStoreLog.i(
                        category = Store.RESTORE,
                        message = "in createTransaction, Vendor Restore(unknown).",
                        features = mapOf(NUIStoreLog.StoreFeatureKey.StoreTransaction to it.toString())
                    )
                }
            }
        }
    }

    internal suspend fun delivery(): List<NUIStoreMutableTransaction> {
        // The request combines the store-wide ticket and market type with this helper's user id,
        // and the user type is fixed.
        val request = NXPStampApi.Sdk(
            api = NXPStampApi.SdkApi.Restore(
                ticket = NUIStore.ticket,
                userId = params.userId,
                userType = "toy",
                marketType = NUIStore.marketType
            )
        )

        // Any failure is logged and returns an empty list, so the caller cannot tell a failed
        // request from a user with no stamps.
        val responseObject: NXPStampRestoreResponse = NXPStampApiService().restore(request).getOrElse { error ->
            NUIStoreLog.i(
                category = Store.RESTORE,
                message = "[restore - fail]",
                features = mapOf(NUIStoreLog.StoreFeatureKey.StoreError to (error as NXPError).toJsonString().toString())
            )
            return emptyList()
        }

        NUIStoreLog.dd("[restore - success] responseObject:${responseObject}")

        // Stamps lacking products, a stamp id or a stamp token are logged as server errors and
        // dropped by mapNotNull.
        val result = responseObject.restoreStamps.mapNotNull { item ->
            item.takeIf {
                it.products.isNotEmpty() &&
                        it.stampId.isNotEmpty() &&
                        it.stampToken.isNotEmpty()
            } ?. let {
                NUIStoreMutableTransaction(NUIStoreTransactionStatus.PaymentCompleted).apply {
                    this.type = NUIBillingTransactionType.Purchase
                    this.stampId = it.stampId
                    this.stampToken = it.stampToken
                    // The userId set here is what lets these transactions pass deliveryCompletion.
                    this.userId = params.userId
                    this.servicePayload = it.servicePayload
                    // Quantities are raised to at least 1, so 0 or -2 become 1 while 3 stays 3.
                    it.products.forEach { product ->
                        this.addPurchaseProduct(
                            NUIPurchaseProduct(product.productId, max(product.quantity, 1))
                        )
                    }
                }
            }
            ?: let {
                NUIStoreLog.e(Store.RESTORE, "[restore - fail] stamp server internal error. item:${item}")
                null
            }
        }

        // With deliveryVersion 1 the transactions are returned undelivered. Otherwise the
        // deliverer may drop refunded ones and stop at the first unfinished one.
        return if (NUIStore.deliveryVersion == 1) {
            result
        }
        else {
            // The deliverer pops from its queue, so the results are copied into a new LinkedList
            // first.
            val deliverer = NUIBillingDeliverer(LinkedList<NUIStoreMutableTransaction>().apply { addAll(result) })
            deliverer.start()
        }
    }

    internal fun deliveryCompletion(transactions: List<NUIStoreMutableTransaction>): List<NUIStoreMutableTransaction> {
        // Transactions whose userId differs from the restoring user, including a null userId, are
        // dropped.
        return transactions.filter { item -> item.userId == params.userId }
    }

    /**
     * The pattern expects "t", 13 digits, a colon, 32 letters or digits, a colon and then the
     * market type. It is built once, when the companion object is first used, so the market type
     * read at that moment applies to every later match.
     */
    companion object {
        // Restore tokens that carry a stamp id issued for the current market
        val regex = Regex("^t[0-9]{13}:[0-9a-zA-Z]{32}:" + NUIStore.marketType + "$")
    }
}
