package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmCampaignItem(
    val campaign: KmmCampaign? = null,
    val title: String? = null
) : KmmParseObject()
