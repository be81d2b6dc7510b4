/*
 * Holds one store product's purchase fields, with quantity defaulting to 1 and the three internal
 * fields defaulting to 0, false and false. It overrides toString so that a set meta value never
 * shows up in text output.
 */
package com.callalin.platform.ui.store.model

data class NUIPaymentProduct(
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
    // Lists every property as name=value; the masked property prints "hidden" when it has a value
    override fun toString(): String = run {
        // The list is written out by hand, so a property added to the constructor will not appear
        // in toString until it is added here as well.
        val properties = listOf(
            NUIPaymentProduct::productId,
            NUIPaymentProduct::quantity,
            NUIPaymentProduct::name,
            NUIPaymentProduct::price,
            NUIPaymentProduct::discountFlag,
            NUIPaymentProduct::meta,
            NUIPaymentProduct::productType,
            NUIPaymentProduct::availableQuantity,
            NUIPaymentProduct::multiQuantityEnabled,
            NUIPaymentProduct::restricted
        )
        // A null value skips let and prints as "null", so an empty meta still shows meta=null;
        // meta = "abc" prints meta=hidden, and each other value prints as itself.
        properties.map { property ->
            property.name to property.get(this)?.let { if (property == NUIPaymentProduct::meta) "hidden" else it }
        }.joinToString(", ", "${this::class.simpleName}(", ")") { "${it.first}=${it.second}" }
    }
}
