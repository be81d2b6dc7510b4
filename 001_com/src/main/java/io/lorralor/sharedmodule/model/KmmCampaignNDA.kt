/*
 * Serializable record tying a KmmCampaign to its NDA type, URL and text.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Null defaults make every key optional when decoding.
 */
@Serializable
data class KmmCampaignNDA(
    val NDAType: String? = null,
    val NDAUrl: String? = null,
    val campaign: KmmCampaign? = null,
    val NDAString: String? = null
): KmmParseObject()
