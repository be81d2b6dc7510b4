/*
 * Serializable model linking a customer code to a user; fields absent from input decode as null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmReferralCode (
    val customerCode: String? = null,
    val user: KmmUser? = null
): KmmParseObject()
