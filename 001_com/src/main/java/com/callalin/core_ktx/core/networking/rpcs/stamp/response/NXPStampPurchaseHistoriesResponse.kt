/*
 * Models a stamp purchase-history reply as a list of purchase records decoded with Gson. Each
 * record's multi-word fields accept either camelCase or snake_case JSON keys through their
 * alternate names.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

data class NXPStampPurchaseHistoriesResponse(
    val histories: List<PurchaseHistory> = emptyList()
) : NXPStampResponseBase() {

    /**
     * One purchase record: purchaseDate is kept as a raw Long and price as text, and no unit or
     * format is applied here.
     */
    data class PurchaseHistory(
        val price: String,
        val currency: String,
        @SerializedName(value = "productID", alternate = ["product_id"])
        val productID: String,
        @SerializedName(value = "purchaseDate", alternate = ["purchase_date"])
        val purchaseDate: Long,
        @SerializedName(value = "orderID", alternate = ["order_id"])
        val orderID: String,
        @SerializedName(value = "productName", alternate = ["product_name"])
        val productName: String,
        @SerializedName(value = "marketType", alternate = ["market_type"])
        val marketType: String,
    )
}
