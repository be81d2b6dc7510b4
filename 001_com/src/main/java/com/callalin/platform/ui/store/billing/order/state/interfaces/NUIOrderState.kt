package com.callalin.platform.ui.store.billing.order.state.interfaces

import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

/**
 * Represents a state in the order processing pipeline.
 *
 * This interface defines the contract for implementing various states in order processing.
 * Implementing classes should define their specific behavior for each state while
 * maintaining a consistent interface for state transitions.
 *
 * Each state must provide access to:
 * - A mutable transaction object that contains the order's transaction data. [NUIStoreMutableTransaction]
 * - A status indicating the current state's processing result. [NUIStoreTransactionStatus]
 *
 * The main processing logic is implemented in the process() function,
 * which should handle the specific state's logic.
 */
internal interface NUIOrderState {

    /**
     * Retrieves a mutable transaction object for the current order.
     *
     * This provides access to the transaction data, which can be modified during processing.
     *
     * @return The mutable transaction object containing order details.
     */
    val transaction: NUIStoreMutableTransaction

    /**
     * Logic for processing the state.
     */
    suspend fun process()

    /**
     * Retrieves the current status of the state.
     *
     * The status indicates the current progress or result of the processing.
     *
     * @return The current status of the state.
     */
    val status: NUIStoreTransactionStatus

    /**
     * Returns the name of the state.
     *
     * By default, this returns the simple class name of the implementing class,
     * but implementations can override this to provide a custom state name.
     *
     * @return The name of the state.
     */
    val stateName: String get() = this::class.java.simpleName
}
