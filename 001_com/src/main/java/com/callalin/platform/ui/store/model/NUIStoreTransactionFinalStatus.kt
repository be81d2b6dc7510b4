/*
 * Final transaction outcomes, each with a fixed integer code in rawValue.
 */
package com.callalin.platform.ui.store.model

enum class NUIStoreTransactionFinalStatus(val rawValue: Int){
    PaymentCompleted(35),
    Finished(50),
    Failed(99)
}
