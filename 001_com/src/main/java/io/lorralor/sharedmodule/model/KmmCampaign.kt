package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmCampaign(
    val name: String? = null,
    val localizedName: String? = null,
    val requiredProfilePackList: List<String>? = null,
    val applicationProfileCheck: Boolean = false,
    val additionalFeature: List<String>? = null
) : KmmParseObject()
