package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import G5.b_2

/**
 * histories defaults to an empty list, so a response built without it holds no entries instead of
 * null.
 */
data class NXPStampPurchaseHistoriesResponse(
    val histories: List<PurchaseHistory> = emptyList()
) : NXPStampResponseBase() {

    /**
     * Unlike the other stamp types, every field here must be supplied: none has a default and none
     * is nullable.
     */
    data class PurchaseHistory(
        val price: String,
        val currency: String,
        @b_2(value = "productID", alternate = ["product_id"])
        val productID: String,
        @b_2(value = "purchaseDate", alternate = ["purchase_date"])
        val purchaseDate: Long,
        @b_2(value = "orderID", alternate = ["order_id"])
        val orderID: String,
        @b_2(value = "productName", alternate = ["product_name"])
        val productName: String,
        @b_2(value = "marketType", alternate = ["market_type"])
        val marketType: String,
    )
}
