/*
 * Models a restore reply as a list of transactions, each holding a stamp id, a token and the
 * products it covers. Gson reads either camelCase or snake_case key names, and every constructor
 * parameter has a default.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

data class NXPStampRestoreOoapResponse(
    @SerializedName(value = "restoreOoaps", alternate = ["restore_ooaps"])
    var restoreOoaps: List<RestoreOoapTransaction> = emptyList(),
) : NXPStampResponseBase() {

    data class RestoreOoapTransaction(
        var products: List<RestoreOoapProduct> = emptyList(),
        @SerializedName(value = "stampId", alternate = ["stamp_id"])
        var stampId: String = "",
        @SerializedName(value = "stampToken", alternate = ["stamp_token"])
        var stampToken: String = ""
    )

    /**
     * quantity defaults to 0, while price and productName are nullable, so callers must handle
     * missing values.
     */
    data class RestoreOoapProduct(
        @SerializedName(value = "productId", alternate = ["product_id"])
        var productId: String = "",
        var quantity: Int = 0,
        var price: String? = null,
        @SerializedName(value = "productName", alternate = ["product_name"])
        var productName: String? = null
    )
}
