/*
 * Restores a logged-in user's store transactions and classifies how many were delivered. Invoke
 * resolves a context, requires a valid session, initializes the impl and has NUIBillingHandler
 * restore with the session's user id and the impl's system type, clearing needRestore on success.
 * With delivery version 1 it returns the list with no error. Otherwise it picks a localized
 * result, logs it as restore_result and returns it with the list.
 */
package com.callalin.platform.ui.store

import android.app.Activity
import android.content.Context
import com.callalin.core.android.NXPApplicationManager
import com.callalin.core.session.NXToySessionManager
import com.callalin.platform.ui.store.billing.NUIBillingHandler
import com.callalin.platform.ui.store.model.NUIBillingTransactionType
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionFinalStatus

internal class NUIStoreClientImplRestore(private val activity: Activity?, private val impl: NUIStoreClientImpl, private val params: NUIRestoreParams) {

    suspend operator fun invoke(): Pair<NUIStoreError?, List<NUIStoreTransaction>> {
        var transactions = listOf<NUIStoreTransaction>()
        val context = activity?.applicationContext ?: NXPApplicationManager.getInstance().applicationContext
        val session = NXToySessionManager.getInstance().validSession
            ?: return Pair(NUIStoreLocalizedErrors(context).invalidUser("not logged in user."), transactions)

        // The session check runs first, so invalidUser is built with a possibly null context; this
        // branch uses a null-context localizer.
        context ?: return Pair(NUIStoreLocalizedErrors(null).billingInvalidParameter("context is null."), transactions)
        // If initialize fails, transactions stays empty and needRestore is untouched, which later
        // yields the empty-transactions error.
        impl.initialize(context).onSuccess {
            transactions = NUIBillingHandler().restore(activity, params.copy(session.userId, impl.systemType))
            impl.needRestore = false
        }
        if (impl.deliveryVersion == 1) {
            return Pair(null, transactions)
        }

        // Delivered means only a Finished purchase or a PaymentCompleted subscription; for example
        // 3 restored with 1 pending gives a partial error reading total transaction count:3,
        // failed count:1.
        val failedTransactions = transactions.filterNot {
            when (it.type to it.status) {
                NUIBillingTransactionType.Purchase to NUIStoreTransactionFinalStatus.Finished -> true
                NUIBillingTransactionType.Subscription to NUIStoreTransactionFinalStatus.PaymentCompleted -> true //subscription
                else -> false
            }
        }
        val errorMessage = "total transaction count:${transactions.size}, failed count:${failedTransactions.size}"
        val ret = NUIStoreLocalizedErrors(context).run {
            // Order matters: the empty check must come before the all-failed check, since zero of
            // zero would also match it.
            when {
                transactions.isEmpty() -> billingRestoreEmptyTransactions(errorMessage)
                failedTransactions.size == transactions.size -> billingRestoreDeliveryError(errorMessage)
                failedTransactions.isNotEmpty() -> billingRestorePartialDeliveryError(errorMessage)
                else -> billingDeliverySuccess()
            }
        }
        impl.sendNXLogForResult("restore_result", ret)
        return Pair(ret, transactions)
    }
}
