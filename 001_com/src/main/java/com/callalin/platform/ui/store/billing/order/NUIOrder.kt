/*
 * Runs one order for a mutable transaction through a chain of order states, passing each one to a
 * single state handler built for this transaction and request API type. A transaction that is
 * still Initialized first goes through a vendor check, and then the caller's states run in order.
 * An empty state list, or any thrown error other than a cancellation, sends the order down the
 * handler's fail path.
 */
package com.callalin.platform.ui.store.billing.order

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.process.NUIOrderStateHandler
import com.callalin.platform.ui.store.billing.order.process.NUIOrderStateHandlerFactory
import com.callalin.platform.ui.store.billing.order.state.FailState
import com.callalin.platform.ui.store.billing.order.state.VendorCheckState
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import kotlin.coroutines.cancellation.CancellationException

internal class NUIOrder(
    private val transaction: NUIStoreMutableTransaction,
    requestAPIType: RequestAPIType
) {
    private val stateHandler: NUIOrderStateHandler = NUIOrderStateHandlerFactory.create(
        transaction = transaction,
        requestAPIType = requestAPIType.rawValue
    )

    /**
     * Only rawValue reaches the handler factory, so the handler sees these types only as strings.
     */
    enum class RequestAPIType(val rawValue: String) {
        Purchase("purchase"),
        Restore("restore"),
        StampRestore("stamp_restore")
    }

    suspend fun process(stateList: () -> List<NUIOrderState>) {
        try {
            if (transaction.status == NUIStoreTransactionStatus.Initialized) {
                val vendorCheckState = VendorCheckState(transaction = transaction)
                stateHandler.process(vendorCheckState)
            }
            // The list is built lazily, after the vendor check, so a builder that reads the
            // transaction sees it as that check left it.
            val orderStates = stateList.invoke()

            // An empty list counts as a failure; for example, a payment list built from a
            // transaction with no products is empty.
            if (orderStates.isEmpty()) {
                throw NUIStoreErrors.billingUnknownOrderStateError()
            }

            for (state in orderStates) {
                stateHandler.process(state)
            }

        } catch (error: Throwable) {
            // A cancellation is rethrown untouched, so neither the fail state nor the completion
            // log runs for it.
            if (error is CancellationException) throw error
            when (error) {
                is NUIStoreError -> {
                    transaction.error = error
                }
                else -> {
                    // Errors that are not store errors leave transaction.error as it was and are
                    // only logged.
                    NUIStoreLog.e(category = Store.BILLING, message = "error is not store error. error:$error")
                }
            }
            // Runs for every caught throwable but a cancellation, including one thrown by the
            // initial vendor check.
            stateHandler.processFail(FailState(transaction = transaction))
        }

        NUIStoreLog.dd("order completed.")
    }
}
