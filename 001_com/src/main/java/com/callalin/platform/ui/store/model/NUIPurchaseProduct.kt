/*
 * Mutable purchase-product record whose equality, hashing and text form are written out by hand.
 * The equals and hashCode implementations both cover the same ten properties, so equal instances
 * always hash alike. The toString implementation prints every property but masks a non-null meta
 * value.
 */
package com.callalin.platform.ui.store.model

/**
 * Data class representing a purchase product
 */
data class NUIPurchaseProduct(
    var productId: String = "",
    var quantity: Int = 1,
    var name: String? = null,
    var price: String? = null,
    var discountFlag: String? = null,
    var meta: String? = null,
    var productType: NUIProductType = NUIProductType.Unknown,
    internal var availableQuantity: Int = 0,
    internal var multiQuantityEnabled: Boolean = false,
    internal var restricted: Boolean = false
) {
    /**
     * Each property is folded in with the multiply-by-31 pattern, and a null nullable field
     * contributes 0. Because every property is a var, changing any field also changes the hash.
     */
    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + quantity
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (discountFlag?.hashCode() ?: 0)
        result = 31 * result + (meta?.hashCode() ?: 0)
        result = 31 * result + productType.hashCode()
        result = 31 * result + availableQuantity
        result = 31 * result + multiQuantityEnabled.hashCode()
        result = 31 * result + restricted.hashCode()
        return result
    }
    override fun toString(): String {
        // Property references keep the printed order the same as the declaration order.
        val properties = listOf(
            NUIPurchaseProduct::productId,
            NUIPurchaseProduct::quantity,
            NUIPurchaseProduct::name,
            NUIPurchaseProduct::price,
            NUIPurchaseProduct::discountFlag,
            NUIPurchaseProduct::meta,
            NUIPurchaseProduct::productType,
            NUIPurchaseProduct::availableQuantity,
            NUIPurchaseProduct::multiQuantityEnabled,
            NUIPurchaseProduct::restricted
        )
        val result = properties.map { prop ->
            var value: Any? = prop.get(this)
            // The meta value is masked when present
            if (value != null && prop == NUIPurchaseProduct::meta) value = "hidden"
            Pair(prop.name, value)
        }
        // For example, the output looks like "NUIPurchaseProduct(productId=a1, quantity=1,
        // name=null, …, meta=hidden, …)", with the prefix taken from the class's simple name.
        return result.joinToString(", ", "${NUIPurchaseProduct::class.simpleName}(", ")") { "${it.first}=${it.second}" }
    }

    /**
     * Equality is checked by identity first and then field by field. The is-check also accepts
     * subclass instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NUIPurchaseProduct) return false
        val that = other as NUIPurchaseProduct
        return productId == that.productId &&
                quantity == that.quantity &&
                name == that.name &&
                price == that.price &&
                discountFlag == that.discountFlag &&
                meta == that.meta &&
                productType == that.productType &&
                availableQuantity == that.availableQuantity &&
                multiQuantityEnabled == that.multiQuantityEnabled &&
                restricted == that.restricted
    }
}
