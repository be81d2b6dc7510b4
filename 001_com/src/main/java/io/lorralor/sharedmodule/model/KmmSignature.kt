/*
 * Serializable record holding one optional user, null when absent from the input.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmSignature(
    val user: KmmUser? = null
) : KmmParseObject()
