package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

/**
 * Stamp API 의 OOAP 용 claim 응답 값 데이터클래스
 */
internal data class NXPStampClaimOoapResponse(
    @SerializedName(value = "stampToken", alternate = ["stamp_token"])
    var stampToken: String = "",
    var guid: String = "",
    var gsid: String = "",
    @SerializedName(value = "worldId", alternate = ["world_id"])
    var worldId: String? = null,
    var gcid: String? = null,

    @SerializedName(value = "servicePayload", alternate = ["service_payload"])
    var servicePayload: String? = null,

    @SerializedName(value = "gameMeta", alternate = ["game_meta"])
    var gameMeta: String? = null,
    @SerializedName(value = "productMeta", alternate = ["product_meta"])
    var productMeta: String? = null,
) : NXPStampResponseBase()
