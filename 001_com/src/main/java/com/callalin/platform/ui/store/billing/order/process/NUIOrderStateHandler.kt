/*
 * Contract shared by the real and debug order handlers: each exposes the transaction being
 * processed and runs both normal and failure states.
 */
package com.callalin.platform.ui.store.billing.order.process

import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction

internal interface NUIOrderStateHandler {
    val transaction: NUIStoreMutableTransaction

    suspend fun process(state: NUIOrderState)
    suspend fun processFail(state: NUIOrderState)
}
