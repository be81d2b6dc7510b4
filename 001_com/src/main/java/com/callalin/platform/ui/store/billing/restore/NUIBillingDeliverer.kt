/*
 * Delivers a queue of restored transactions one at a time, in queue order, running each through
 * the StampRestore order flow with its delivery-state list and then choosing from its
 * deliveryStatus whether to go on. Refunded transactions are dropped, finished ones are collected,
 * and any other status ends the loop: that transaction is kept, every remaining one is processed
 * with a force-stop error, and all of them are returned. The queue and the result list are
 * instance state that each run pops from and appends to.
 */
package com.callalin.platform.ui.store.billing.restore

import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampStatus
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.billing.order.NUIOrder
import com.callalin.platform.ui.store.billing.order.NUIOrderStateFactory
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import java.util.LinkedList

internal class NUIBillingDeliverer(private val untreatedTransactions: LinkedList<NUIStoreMutableTransaction>) {
    private val resultTransactions = mutableListOf<NUIStoreMutableTransaction>()

    /**
     * Each call pops one transaction and recurses while statuses are Refund or Finished. Example:
     * queue [A Finished, B Refund, C other, D] returns [A, C, D], and D is processed with the
     * force-stop error built from C's error.
     */
    suspend fun run(): List<NUIStoreMutableTransaction> {
        if (untreatedTransactions.isEmpty()) {
            return resultTransactions
        }
        // pop takes from the head of the LinkedList, so delivery follows the order the caller
        // built.
        val order = untreatedTransactions.pop()
        val currentOrder = NUIOrder(order, NUIOrder.RequestAPIType.StampRestore)
        currentOrder.process { NUIOrderStateFactory.getDeliveryList(order) }
        // deliveryStatus is read only after process has finished, so it reflects the status
        // process leaves on the transaction.
        return when (order.deliveryStatus) {
            NXPStampStatus.Refund -> run()
            NXPStampStatus.Finished -> {
                resultTransactions.add(order)
                run()
            }
            else -> {
                resultTransactions.add(order)
                // Delivery stopped: the remaining transactions are processed with a force-stop error
                untreatedTransactions.forEach { item ->
                    val itemOrder = NUIOrder(item, NUIOrder.RequestAPIType.StampRestore)
                    val error = NUIStoreErrors.innerCheckDeliveryForceStopError(
                        "Tracker deactivated. please try again later.",
                        order.error
                    )
                    itemOrder.process { NUIOrderStateFactory.getDeliveryList(item, error) }
                }
                // The remaining transactions are added without being removed from the queue.
                resultTransactions.addAll(untreatedTransactions)
                resultTransactions
            }
        }
    }

    suspend fun start(): List<NUIStoreMutableTransaction> {
        return run()
    }
}
