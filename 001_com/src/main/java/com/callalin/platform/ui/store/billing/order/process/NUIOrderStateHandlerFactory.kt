/*
 * Picks the order state handler for a transaction. The real handler always does the work. When a
 * debug activity is set, it is wrapped in the confirming proxy so that each state waits for a
 * dialog answer.
 */
package com.callalin.platform.ui.store.billing.order.process

import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction

internal class NUIOrderStateHandlerFactory {
    companion object {
        fun create(transaction: NUIStoreMutableTransaction, requestAPIType: String): NUIOrderStateHandler {
            val handler = NUIOrderRealStateHandler(transaction, requestAPIType)
            // The check happens only at creation, so setting the debug activity later does not
            // affect handlers that already exist.
            return if (NUIStore.activityForDebug != null) {
                NUIOrderProxyStateHandler(handler)
            } else {
                handler
            }
        }
    }
}
