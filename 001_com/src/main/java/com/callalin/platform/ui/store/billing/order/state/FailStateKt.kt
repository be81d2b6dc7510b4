/*
 * Type check that tells whether an order state is a FailState.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState

internal fun NUIOrderState.isFailState(): Boolean {
    return this is FailState
}
