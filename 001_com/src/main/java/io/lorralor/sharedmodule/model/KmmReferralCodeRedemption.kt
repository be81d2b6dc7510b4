/*
 * Serializable record linking a referral code's owner to the redeeming user, with payout flag,
 * currency and bonus.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmReferralCodeRedemption(
    val codeOwner: KmmUser? = null,
    val user: KmmUser? = null,

    val isPaid: Boolean = false,
    val currency: String? = null,
    val bonus: Int = 0
) : KmmParseObject()
