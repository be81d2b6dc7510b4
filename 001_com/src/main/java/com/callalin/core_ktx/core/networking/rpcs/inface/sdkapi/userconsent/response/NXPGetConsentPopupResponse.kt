/*
 * Gson model of a consent popup reply, wrapping one result set that holds the popup's ids,
 * placement, button type, contents and the user's agreement state.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPConsentPopupContentsInfo
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPUserConsentAgreementStatus

data class NXPGetConsentPopupResponse(
    val result: ResultSet
) : NXPSdkApiResponseBase() {
    /**
     * Every parameter has a default, so Kotlin generates a no-argument constructor, and keys
     * missing from the JSON keep these defaults, with agreement status as None.
     */
    data class ResultSet(
        val id: String? = null,
        val gid: String? = null,
        val placement_code: String? = null,
        val button_type: String? = null,
        val contents_info: NXPConsentPopupContentsInfo? = null,
        @SerializedName(value = "agreementStatus", alternate = ["agreement_status"])
        val agreementStatus: NXPUserConsentAgreementStatus = NXPUserConsentAgreementStatus.None,
        @SerializedName(value = "agreedAt", alternate = ["agreed_at"])
        val agreedAt: String? = null
    )
}
