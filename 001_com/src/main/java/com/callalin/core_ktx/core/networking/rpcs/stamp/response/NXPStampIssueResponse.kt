package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

/**
 * Stamp API 의 Issue 요청 응답 값 데이터클래스
 */
internal data class NXPStampIssueResponse(
    @SerializedName(value = "stampId", alternate = ["stamp_id"])
    var stampId: String = "",

    @SerializedName(value = "encryptedUserId", alternate = ["enc_user_id"])
    var encryptedUserId: String = "",

    var payload: String = "",
) : NXPStampResponseBase()
