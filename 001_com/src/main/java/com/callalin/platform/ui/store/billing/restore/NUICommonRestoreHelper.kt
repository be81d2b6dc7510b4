/*
 * Runs every transaction through the Restore order flow with its restore-state list, one after
 * another, emptying the caller's list from the front.
 */
package com.callalin.platform.ui.store.billing.restore

import com.callalin.platform.ui.store.billing.order.NUIOrder
import com.callalin.platform.ui.store.billing.order.NUIOrderStateFactory
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction

internal class NUICommonRestoreHelper {
    internal suspend fun resolveTransactions(
        mutableTransactions: MutableList<NUIStoreMutableTransaction>
    ) {
        if(mutableTransactions.isEmpty()) {
            return
        }

        val transaction = mutableTransactions.removeAt(0)
        val currentOrder = NUIOrder(
            transaction = transaction, requestAPIType =  NUIOrder.RequestAPIType.Restore
        )
        currentOrder.process {
            NUIOrderStateFactory.getRestoreList(transaction)
        }

        // Recursion stops at an empty list, so its depth equals the list's starting size.
        return resolveTransactions(mutableTransactions = mutableTransactions)
    }
}
