/*
 * Gson-mapped result of a stamp restore call: a list of restore transactions, each with a numeric
 * status, stamp id and token, two payload strings and the products it covers. Every annotated key
 * is read in camelCase or snake_case.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

data class NXPStampRestoreResponse(
    @SerializedName("restoreStamps", alternate = ["restore_stamps"])
    var restoreStamps: List<RestoreTransaction> = listOf(),
) : NXPStampResponseBase() {

    /**
     * Fields whose keys are absent keep their defaults, so a missing status reads as zero.
     * Products has no alternate name, so only the key "products" fills it.
     */
    data class RestoreTransaction(
        var products: List<RestoreProduct> = listOf(),
        @SerializedName("txStatus", alternate = ["tx_status"])
        var txStatus: Int = 0,
        @SerializedName("stampId", alternate = ["stamp_id"])
        var stampId: String = "",
        @SerializedName("stampToken", alternate = ["stamp_token"])
        var stampToken: String = "",
        @SerializedName("servicePayload", alternate = ["service_payload"])
        var servicePayload: String = "",
        @SerializedName("stampPayload", alternate = ["stamp_payload"])
        var stampPayload: String = "",
    )

    data class RestoreProduct(
        @SerializedName("productId", alternate = ["product_id"])
        var productId: String = "",
        var quantity: Int = 0,
    )

}
