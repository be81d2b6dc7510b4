package io.lorralor.sharedmodule.manager

import kotlinx.serialization.Serializable

/**
 * Every field here has a default, so absent JSON keys decode as 0 or null rather than failing.
 */
object KmmParseCloud {

    @Serializable
    data class _MSSubscriptionResponse(
        val isSubscription: Int = 0
    )

    @Serializable
    data class _MSRequestResponse(
        val result: _MSSubscriptionResponse? = null,
        val errorCode: Int = 0
    )

    @Serializable
    data class _EarningObject(
        val usd: _EarningObjectDetail? = null,
        val krw: _EarningObjectDetail? = null
    )

    @Serializable
    data class _EarningObjectDetail(
        val current: Float = 0f,
        val next: Float = 0f,
        val total: Float = 0f,
        val prior: Float = 0f
    )

}
