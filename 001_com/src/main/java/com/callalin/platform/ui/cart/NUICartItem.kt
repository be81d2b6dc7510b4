/*
 * Holds one cart line and converts it to a map with snake_case keys, sending the item type as its
 * integer rawValue (Default 0, Recommend 1).
 */
package com.callalin.platform.ui.cart

data class NUICartItem(
    val productId: String,
    val quantity: Int,
    val itemType: ItemType = ItemType.Default,
    var meta: String,
) {
    enum class ItemType(val rawValue: Int) {
        Default(0),
        Recommend(1)
    }

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "product_id" to this.productId,
            "quantity" to this.quantity,
            "product_type" to this.itemType.rawValue,
            "meta" to this.meta
        )
    }
}
