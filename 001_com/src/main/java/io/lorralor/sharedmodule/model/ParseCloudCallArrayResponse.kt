/*
 * Serializable shape of a JSON body whose "result" key holds an array or null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray

@Serializable
data class ParseCloudCallArrayResponse(
    val result: JsonArray?
)
