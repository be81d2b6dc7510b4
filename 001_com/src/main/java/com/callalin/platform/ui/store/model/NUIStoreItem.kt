package com.callalin.platform.ui.store.model

/**
 * Store item
 *
 * @param itemCode Code of the item
 * @param isPurchasable Whether the item is purchasable or not
 *
 */
public data class NUIStoreItem internal constructor(
    val itemCode: String,
    val isPurchasable: Boolean = false
)
