/*
 * Serializable KmmParseObject subclass holding an optional nexonId and KmmUser.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmNEXONPhoneAuth(// Columns
    val nexonId: String? = null,
    val user: KmmUser? = null
): KmmParseObject()
