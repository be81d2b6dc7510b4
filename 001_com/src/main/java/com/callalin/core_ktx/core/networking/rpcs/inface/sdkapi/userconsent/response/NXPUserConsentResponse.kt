/*
 * Gson model of a user consent reply that carries only the agreement status and the time of
 * agreement, accepting either camelCase or snake_case keys for each.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPUserConsentAgreementStatus

open class NXPUserConsentResponse(
    val result: ResultSet
) : NXPSdkApiResponseBase() {
    /**
     * A key absent from the JSON keeps its default, so agreementStatus reads None rather than
     * null.
     */
    data class ResultSet(
        @SerializedName(value = "agreementStatus", alternate = ["agreement_status"])
        val agreementStatus: NXPUserConsentAgreementStatus = NXPUserConsentAgreementStatus.None,
        @SerializedName(value = "agreedAt", alternate = ["agreed_at"])
        val agreedAt: String? = null
    )
}
