/*
 * Drains a queue of pending transactions one at a time, checks each one's stamp through a delivery
 * tracker and collects the outcomes in a result list. run calls itself once per popped
 * transaction. An empty stamp id or a Finished status records the transaction and moves on, while
 * a Refund drops it silently. Any other status fails the current transaction, marks every
 * transaction still queued as force-stopped, empties the queue and returns. The queue is consumed
 * in place and resultTransactions keeps growing across calls, so one instance serves a single
 * delivery pass.
 */
package com.callalin.platform.ui.store.billing

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampStatus
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.delivery.NUIBillingDeliveryTracker
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import java.util.LinkedList

internal class NUIBillingDeliverer(private val deliveryTransactions: LinkedList<NUIStoreMutableTransaction>) {
    private val resultTransactions: MutableList<NUIStoreMutableTransaction> = mutableListOf()

    /**
     * start only delegates to run, and both return the same resultTransactions object, so a second
     * call on this instance still contains the earlier results.
     */
    suspend fun start(): List<NUIStoreMutableTransaction> = run()

    suspend fun run(): List<NUIStoreMutableTransaction> {
        // return when `empty`
        if (deliveryTransactions.isEmpty()) return resultTransactions

        // pop
        val transaction = deliveryTransactions.pop()

        // return when `stampId` is invalid
        val stampId = transaction.stampId
        // An empty id fails only this transaction, and processing continues with the rest of the
        // queue.
        if (stampId.isEmpty()) {
            transaction.error = NUIStoreErrors.billingParameterInvalidError(
                failureReason = "Parameter is invalid. stampId:$stampId",
            )
            transaction.status = NUIStoreTransactionStatus.Failed
            resultTransactions.add(transaction)
            // Recursion depth grows by one for each queued transaction.
            return run()
        }

        // tracking
        val tracker = NUIBillingDeliveryTracker(stampId = stampId)
        // The tracker returns a status and an error, and the error may be null, as the error?.let
        // below shows.
        val (status, error) = tracker.start()
        when (status) {
            // A refunded transaction ends up in neither list, and its status is left as it was.
            NXPStampStatus.Refund -> {
                NUIStoreLog.dd("refunded transaction.")

                // refunded transactions are not added to the result
                return run()
            }

            NXPStampStatus.Finished -> {
                NUIStoreLog.dd("finished transaction.")

                // success
                transaction.status = NUIStoreTransactionStatus.Finished

                resultTransactions.add(transaction)
                return run()
            }

            else -> {
                NUIStoreLog.dd("failed transaction.")

                // failure
                transaction.error = error

                error?.let {
                    // logging
                    NUIStoreLog.e(
                        category = Store.DELIVERY,
                        message = "Failure during processing delivery. code:${error.code}, message:${error.errorDescription}",
                        features = mapOf(
                            NUIStoreLog.StoreFeatureKey.StoreTransaction to transaction.toString(),
                        ),
                    )
                }

                transaction.status = NUIStoreTransactionStatus.Failed
                resultTransactions.add(transaction)

                // fail and clear the remaining delivery transactions
                val failureError = NUIStoreErrors.innerCheckDeliveryForceStopError(
                    failureReason = "Tracker deactivated. please try again later.",
                )

                // map changes the queued objects in place and keeps their order. If three
                // transactions remain after a failure, all three get failureError, and the result
                // ends with the failed current transaction followed by those three.
                val list = deliveryTransactions.map {
                    it.error = failureError
                    it.status = NUIStoreTransactionStatus.Failed
                    it
                }
                // Clearing also empties the caller's LinkedList, because the queue is shared by
                // reference.
                deliveryTransactions.clear()

                // Logged only when a failure actually cut off remaining transactions.
                if (list.isNotEmpty()) {
                    // logging
                    NUIStoreLog.e(
                        category = Store.DELIVERY,
                        message = "Failure during processing delivery(Tracker deactivated). code:${failureError.code}, message:${failureError.errorDescription}",
                        features = mapOf(
                            NUIStoreLog.StoreFeatureKey.StoreTransaction to list.toString(),
                        ),
                    )
                }

                resultTransactions.addAll(list)

                // result
                return resultTransactions
            }
        }
    }
}
