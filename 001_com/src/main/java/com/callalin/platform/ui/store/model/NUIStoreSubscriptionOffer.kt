/*
 * Immutable subscription offer with a period, a cycle count and an optional price.
 */
package com.callalin.platform.ui.store.model

@ConsistentCopyVisibility
data class NUIStoreSubscriptionOffer internal constructor(
    val period: NUIStorePeriod,
    val cycles: Int,
    val price: NUIStorePrice? = null
)
