package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmAppTestBuildSetting(
    val campaign: KmmCampaign? = null,
    val requiredSessionInfo: _RequiredSessionInfo? = null,
    val options: KmmAppTestBuildSettingOptions? = null
) : KmmParseObject()
