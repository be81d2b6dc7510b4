/*
 * Terminal Failed state that makes sure the transaction holds an error and logs that error unless
 * it is a user cancellation.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreLog.StoreFeatureKey
import com.callalin.platform.ui.store.NUIVendorErrorCodeConstants
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

internal class FailState(
    override val transaction: NUIStoreMutableTransaction
) : NUIOrderState {

    override val status: NUIStoreTransactionStatus
        get() = NUIStoreTransactionStatus.Failed

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Failure during processing.")

        // If no earlier state recorded an error, an invalid-fail-state error is filled in, so
        // transaction.error is non-null once process returns.
        if (transaction.error == null) {
            NUIStoreLog.dd("[Billing] in FailState, unknown issue.")
            transaction.error = NUIStoreErrors.billingInvalidFailStateError()
        }

        transaction.error?.let {
            // User cancellation is matched by its vendor error code and is not logged; every other
            // error code is logged with the transaction dump.
            if (it.code != NUIVendorErrorCodeConstants.PurchaseUserCancel.rawValue) {
                NUIStoreLog.i(Store.BILLING, "Failure during processing. code:${it.code}, message:${it.errorDescription}", mapOf(StoreFeatureKey.StoreTransaction to transaction.toString()))
            }
        }
    }
}
