package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmCampaign
import io.lorralor.sharedmodule.model.KmmCampaignNDA
import kotlinx.serialization.Serializable

object KmmParseCloud {

    /**
     * Every field has a default, so a response lacking it still decodes; absent booleans read as
     * false.
     */
    @Serializable
    data class _ApplicationPreCheck(
        val validApplication: Boolean = false,
        val reason: String? = null
    )

    @Serializable
    data class _CampaignNDAResponse(val NDA: KmmCampaignNDA? = null, val campaign: KmmCampaign? = null)

    @Serializable
    data class _ChatbotLinkResponse(val url: String? = null)

    @Serializable
    data class _CheckEmailResponse(val status: String? = null, val socials: List<String>? = null, val byou: Boolean = false)
}
