/*
 * Restores transactions in two passes, one-time purchases first and subscriptions second, and
 * returns them in that order in one list. Each pass builds transactions with its own restore
 * helper, resolves them with a common helper and ends with that helper's delivery completion.
 */
package com.callalin.platform.ui.store.billing

import com.callalin.platform.ui.store.billing.restore.NUICommonRestoreHelper
import com.callalin.platform.ui.store.billing.restore.NUIPurchaseRestoreHelper
import com.callalin.platform.ui.store.billing.restore.NUISubscriptionRestoreHelper
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import com.callalin.platform.ui.store.vendor.common.NUISubscriptionVendor

internal class NUIBillingRestore(val params: NUIRestoreParams) {
    suspend fun restoreAll(): List<NUIStoreMutableTransaction> {
        val allTransactions = arrayListOf<NUIStoreMutableTransaction>()

        // Vendor
        val vendor = NUIVendorHolder.get.vendor

        allTransactions.addAll(restorePurchaseTransactions())

        // Subscriptions are restored only when the current vendor is a subscription vendor.
        // Otherwise only purchase transactions are returned.
        if (vendor is NUISubscriptionVendor) {
            allTransactions.addAll(restoreSubscriptionTransactions())
        }

        return allTransactions
    }

    /**
     * The steps run in this order: create, resolve, deliver, complete. The delivery call takes no
     * arguments, and its result, not the created list, is what delivery completion receives.
     */
    private suspend fun restorePurchaseTransactions(): List<NUIStoreMutableTransaction> {
        val restoreHelper = NUIPurchaseRestoreHelper(params)
        val commonRestoreHelper = NUICommonRestoreHelper()

        // transaction
        val transactions: MutableList<NUIStoreMutableTransaction> = restoreHelper.createTransactions().toMutableList()

        // transaction Resolve
        commonRestoreHelper.resolveTransactions(transactions)

        // transaction delivery
        val deliveiedTransaction = restoreHelper.delivery()

        // transaction deliveryCompletion
        return restoreHelper.deliveryCompletion(deliveiedTransaction)
    }

    /**
     * There is no delivery step here. The created transactions first have subscription linking
     * skipped where a subscription is activated, are then resolved, and go straight to delivery
     * completion.
     */
    private suspend fun restoreSubscriptionTransactions(): List<NUIStoreMutableTransaction> {
        val restoreHelper = NUISubscriptionRestoreHelper(params)
        val commonRestoreHelper = NUICommonRestoreHelper()

        // transaction
        val transactions = restoreHelper.createTransactions()

        // Skip subscription link when subscription is activated
        restoreHelper.skipSubscriptionLinkWhenActivated(transactions)

        // transaction Resolve
        commonRestoreHelper.resolveTransactions(transactions.toMutableList())

        // transaction deliveryCompletion
        return restoreHelper.deliveryCompletion(transactions)
    }

}
