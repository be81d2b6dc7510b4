/*
 * Serializable shape of a JSON body whose "result" key must be a non-null boolean.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class ParseCloudCallBooleanResponse(
    val result: Boolean
)
